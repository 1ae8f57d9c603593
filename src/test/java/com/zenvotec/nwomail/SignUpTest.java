/*
 * Tests sign-up, given an invitation code from StandInServers, as TokenValidationActivity would
 * pass it. A full form with the date picker and gender ends with a device account holding the
 * password, a token the server accepts, the full name and the birthday. The form's result then
 * reaches WelcomeActivity, which opens HomeActivity. Field checks that fail stop the request, and
 * an address already registered gets an error on the email field.
 */
package com.zenvotec.nwomail;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.zenvotec.nwomail.activities.HomeActivity;
import com.zenvotec.nwomail.activities.SignUpActivity;
import com.zenvotec.nwomail.activities.TokenValidationActivity;
import com.zenvotec.nwomail.activities.WelcomeActivity;
import com.zenvotec.nwomail.authentication.AccountGeneral;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProgressDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * The intent carries the code under NWO_KEY and IS_ADDING_ACCOUNT set to true.
     */
    private static SignUpActivity open(String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignUpActivity.class)
                .putExtra(TokenValidationActivity.NWO_KEY, code).putExtra("IS_ADDING_ACCOUNT", true);
        return Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();
    }

    private static void fill(SignUpActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Gives null when the field has no error, so tests can assertNull on fields that passed.
     */
    private static String error(SignUpActivity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    private static void fillForm(SignUpActivity activity, String name) {
        fill(activity, R.id.input_name, "Ada");
        fill(activity, R.id.input_last_name, "Lovelace");
        // Only the bare name goes into the email field; the account created is name +
        // "@mail.example", so the screen adds the domain.
        fill(activity, R.id.input_email, name);
        fill(activity, R.id.input_password, "secret-1");
        fill(activity, R.id.input_password_confirm, "secret-1");
    }

    @Test
    public void signUpAddsTheAccountAndWelcomeOpensTheMailbox() throws Exception {
        SignUpActivity activity = open(StandInServers.newCode());
        String name = StandInServers.newName();
        fillForm(activity, name);
        activity.findViewById(R.id.input_birthday).performClick();
        AppRunner.idle();
        // Clicking the birthday field shows the date picker fragment tagged "Datepickerdialog".
        assertNotNull(activity.getFragmentManager().findFragmentByTag("Datepickerdialog"));
        // The chosen date is given straight to the listener with no dialog view. Month 2 counts
        // from 0, so 1990, 2, 5 is shown as "5/3/1990": day first, month plus one.
        activity.onDateSet(null, 1990, 2, 5);
        ((Spinner) activity.findViewById(R.id.input_gender)).setSelection(2);
        activity.findViewById(R.id.btn_signup).performClick();
        AppRunner.waitFor("the sign-up to end", activity::isFinishing);

        assertEquals("5/3/1990", ((EditText) activity.findViewById(R.id.input_birthday)).getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        AccountManager manager = AccountManager.get(activity);
        Account account = AccountGeneral.getAccount(activity, name + "@mail.example");
        assertEquals("secret-1", manager.getPassword(account));
        // 200 from GET /user/ shows the token saved with the account is one the server accepts.
        assertEquals(200, StandInServers.userStatus(manager.peekAuthToken(account, AccountGeneral.AUTHTOKEN_TYPE)));
        assertEquals("Ada Lovelace", manager.getUserData(account, AccountGeneral.FULL_NAME));
        assertNotNull(manager.getUserData(account, AccountGeneral.BIRTHDAY));

        // The result reaches the Welcome screen, which started the invitation code screen.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.signup).performClick();
        ShadowActivity.IntentForResult started = shadowOf(welcome).getNextStartedActivityForResult();
        assertEquals(TokenValidationActivity.class.getName(), started.intent.getComponent().getClassName());
        // The sign-up screen's own result intent is handed back as the answer to
        // TokenValidationActivity; Welcome then starts HomeActivity and finishes.
        shadowOf(welcome).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        assertEquals(HomeActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void fieldChecksStopTheRequest() throws Exception {
        SignUpActivity activity = open(StandInServers.newCode());
        // A full address in the email field is refused as an account name, while fillForm's bare
        // name passes.
        fill(activity, R.id.input_email, "ada@mail.example");
        fill(activity, R.id.input_password, "secret-1");
        fill(activity, R.id.input_password_confirm, "secret-2");
        activity.findViewById(R.id.btn_signup).performClick();

        assertEquals("enter a valid name", error(activity, R.id.input_name));
        assertEquals("enter a valid last name", error(activity, R.id.input_last_name));
        assertEquals("enter a valid account name", error(activity, R.id.input_email));
        // The password field gets no error; only the confirmation that differs is flagged.
        assertNull(error(activity, R.id.input_password));
        assertEquals("password doesn't match", error(activity, R.id.input_password_confirm));
        // No progress dialog was ever shown, so no request went out.
        assertNull("no request was made", ShadowProgressDialog.getLatestDialog());
    }

    @Test
    public void takenAddressIsNotAvailable() throws Exception {
        String name = StandInServers.newName();
        // The address is registered first, so the server refuses it.
        StandInServers.register(name + "@mail.example", "other-pw");
        SignUpActivity activity = open(StandInServers.newCode());
        fillForm(activity, name);
        activity.findViewById(R.id.btn_signup).performClick();
        // The server's refusal comes after the click returns, so the test waits for the email
        // field's error.
        AppRunner.waitFor("the server's answer", () -> error(activity, R.id.input_email) != null);

        assertEquals("This mail address is not available", error(activity, R.id.input_email));
        assertFalse(activity.isFinishing());
        // A refused sign-up leaves no account on the device.
        assertNull(AccountGeneral.getAccount(activity, name + "@mail.example"));
    }
}
