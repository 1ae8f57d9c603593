/*
 * Checks the account authenticator through its service and direct calls: binding, adding an
 * account, and looking up tokens for a stored account. When the authenticator cannot answer a
 * request itself, it returns a bundle holding an intent for WelcomeActivity, which target unpacks.
 */
package com.zenvotec.nwomail;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenvotec.nwomail.activities.WelcomeActivity;
import com.zenvotec.nwomail.authentication.AccountGeneral;
import com.zenvotec.nwomail.authentication.NWOAuthenticationService;
import com.zenvotec.nwomail.authentication.NWOAuthenticator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class AuthenticatorTest {

    /**
     * Reads the class name of the intent under KEY_INTENT; a bundle without an intent makes this
     * throw NullPointerException.
     */
    private static String target(Bundle bundle) {
        return ((Intent) bundle.getParcelable(AccountManager.KEY_INTENT)).getComponent().getClassName();
    }

    @Test
    public void addsAccountsThroughWelcomeAndHandsOutStoredTokens() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NWOAuthenticationService service = Robolectric.buildService(NWOAuthenticationService.class).create().get();
        // A non-null binder shows that the service answers the account authenticator action.
        assertNotNull(service.onBind(new Intent("android.accounts.AccountAuthenticator")));
        NWOAuthenticator authenticator = new NWOAuthenticator(service);

        Bundle added = authenticator.addAccount(null, AccountGeneral.ACCOUNT_TYPE, AccountGeneral.AUTHTOKEN_TYPE, null, null);
        assertEquals(WelcomeActivity.class.getName(), target(added));

        Account account = new Account("ada@mail.example", AccountGeneral.ACCOUNT_TYPE);
        // The account has a password but no token yet, so getAuthToken must send the user to
        // WelcomeActivity instead of returning a token.
        AccountManager.get(context).addAccountExplicitly(account, "secret-1", null);
        Bundle missing = authenticator.getAuthToken(null, account, AccountGeneral.AUTHTOKEN_TYPE, null);
        assertEquals(WelcomeActivity.class.getName(), target(missing));

        // Once a token is stored under AUTHTOKEN_TYPE, it comes back directly together with the
        // account name.
        AccountManager.get(context).setAuthToken(account, AccountGeneral.AUTHTOKEN_TYPE, "token-1");
        Bundle stored = authenticator.getAuthToken(null, account, AccountGeneral.AUTHTOKEN_TYPE, null);
        assertEquals("token-1", stored.getString(AccountManager.KEY_AUTHTOKEN));
        assertEquals("ada@mail.example", stored.getString(AccountManager.KEY_ACCOUNT_NAME));

        // Any other token type is refused with an error message rather than an intent.
        Bundle other = authenticator.getAuthToken(null, account, "READ_ONLY", null);
        assertEquals("invalid authTokenType", other.getString(AccountManager.KEY_ERROR_MESSAGE));
    }
}
