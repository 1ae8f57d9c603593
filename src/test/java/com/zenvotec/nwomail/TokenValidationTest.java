/*
 * Tests the invitation code screen. A code added to the codes file is accepted, and SignUpActivity
 * is started with that code. A code the screen refuses shows a field error and sends nothing. A
 * code the server does not know gives an error toast and leaves the screen open with nothing
 * started.
 */
package com.zenvotec.nwomail;

import android.content.Intent;
import android.widget.EditText;

import com.zenvotec.nwomail.activities.SignUpActivity;
import com.zenvotec.nwomail.activities.TokenValidationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TokenValidationTest {

    /**
     * Each call builds a new activity, so the refused submit below does not reuse the first one's
     * state.
     */
    private static TokenValidationActivity submit(String code) {
        TokenValidationActivity activity = Robolectric.buildActivity(TokenValidationActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editText)).setText(code);
        activity.findViewById(R.id.button).performClick();
        return activity;
    }

    @Test
    public void acceptedCodeOpensSignUpWithIt() throws Exception {
        // newCode appends to the codes file, which is what makes the server accept it.
        String code = StandInServers.newCode();

        TokenValidationActivity activity = submit(code);
        AppRunner.waitFor("the code to be accepted", activity::isFinishing);

        Intent signUp = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), signUp.getComponent().getClassName());
        // The accepted code travels on to sign-up under NWO_KEY.
        assertEquals(code, signUp.getStringExtra(TokenValidationActivity.NWO_KEY));
    }

    @Test
    public void shortCodeIsRefusedOnTheSpotAndUnknownCodeByTheServer() {
        // Refused by the screen before any request; the exact rule for a valid code is not
        // asserted here.
        TokenValidationActivity activity = submit("SHORT-CODE");
        assertEquals("Enter a valid invitation code",
                ((EditText) activity.findViewById(R.id.editText)).getError().toString());
        assertNull("no request was made", ShadowProgressDialog.getLatestDialog());

        // The toast count so far is kept so the wait below ends only on a new toast.
        int toasts = ShadowToast.shownToastCount();
        TokenValidationActivity refused = submit("UNKNOWN-CODE-0000");
        AppRunner.waitFor("the server's answer", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Error Validating the invitation code...", ShadowToast.getTextOfLatestToast());
        assertFalse(refused.isFinishing());
        // A refused code starts no screen and keeps the activity open.
        assertNull(shadowOf(refused).getNextStartedActivity());
    }
}
