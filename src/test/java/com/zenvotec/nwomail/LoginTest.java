/*
 * Drives LoginActivity through its form for registered users. A good login finishes with RESULT_OK
 * and adds an account holding the password, an auth token and the user's full name. A wrong
 * password leaves the activity open, shows a toast and adds no account. MailboxTest reuses logIn
 * to get a logged-in account before it opens the mailbox.
 */
package com.zenvotec.nwomail;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zenvotec.nwomail.activities.LoginActivity;
import com.zenvotec.nwomail.authentication.AccountGeneral;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Logs in through LoginActivity as WelcomeActivity starts it; returns the finished activity.
     */
    static LoginActivity logIn(String address, String password) {
        // Built with the account type and the adding flag, so the login below runs as it does
        // while an account is being added.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("ACCOUNT_TYPE", AccountGeneral.ACCOUNT_TYPE).putExtra("IS_ADDING_ACCOUNT", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.input_email)).setText(address);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // The reply from the server arrives later, so the main looper runs until the activity
        // finishes on success or a toast appears on failure. Either one ends the wait, and the
        // caller then asserts which happened.
        AppRunner.waitFor("the login to end", () -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        return login;
    }

    @Test
    public void registeredUserLogsInAndTheAccountIsAdded() throws Exception {
        String address = StandInServers.newName() + "@mail.example";
        StandInServers.register(address, "secret-1");

        LoginActivity login = logIn(address, "secret-1");

        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        AccountManager manager = AccountManager.get(login);
        Account account = AccountGeneral.getAccount(login, address);
        assertEquals("secret-1", manager.getPassword(account));
        // The stored token must be accepted by the server with status 200, which shows the app
        // kept the token the server issued.
        assertEquals(200, StandInServers.userStatus(manager.peekAuthToken(account, AccountGeneral.AUTHTOKEN_TYPE)));
        assertEquals("Ada Lovelace", manager.getUserData(account, AccountGeneral.FULL_NAME));
    }

    @Test
    public void keyboardDoneChecksTheFieldsAndEnterLogsIn() throws Exception {
        String address = StandInServers.newName() + "@mail.example";
        StandInServers.register(address, "secret-1");
        // Unlike logIn, this intent carries no ACCOUNT_TYPE extra, only the adding flag.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("IS_ADDING_ACCOUNT", true)).setup().get();
        EditText email = (EditText) login.findViewById(R.id.input_email);
        EditText password = (EditText) login.findViewById(R.id.input_password);

        email.setText("not an address");
        // IME_ACTION_DONE on the password field validates both fields: the malformed address and
        // the empty password each get their own error text.
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("enter a valid email address", email.getError().toString());
        assertEquals("enter a valid password", password.getError().toString());

        email.setText(address);
        password.setText("secret-1");
        // ENTER on the password field submits the form, just as the login button does.
        password.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        AppRunner.waitFor("the login to end", login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void wrongPasswordFailsAndAddsNoAccount() throws Exception {
        String address = StandInServers.newName() + "@mail.example";
        StandInServers.register(address, "secret-1");

        LoginActivity login = logIn(address, "wrong");

        // The activity stays open so the user can correct the input.
        assertTrue(!login.isFinishing());
        assertEquals("Login failed, please check your mail address and password.", ShadowToast.getTextOfLatestToast());
        // No account exists under that address, so a failed login leaves AccountManager unchanged.
        assertNull(AccountGeneral.getAccount(login, address));
    }
}
