package com.zenvotec.nwomail.authentication;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenvotec.nwomail.activities.WelcomeActivity;

/**
 * Authenticator for ACCOUNT_TYPE. Both adding an account and obtaining a missing token are handed
 * to WelcomeActivity rather than done here.
 */
public class NWOAuthenticator extends AbstractAccountAuthenticator {
    private final Context mContext;

    private String TAG = "NWOAuthenticator";

    public NWOAuthenticator(Context context) {
        super(context);
        mContext = context;
    }

    /*
     Adding a new account
     */
    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response,
                             String accountType,
                             String authTokenType,
                             String[] requiredFeatures,
                             Bundle options) throws NetworkErrorException {

        // Intent to activity that takes care of sign up/in
        final Intent intent = new Intent(mContext, WelcomeActivity.class);
        // The requested token type travels under the extra key AUTHTOKEN_TYPE.
        intent.putExtra(AccountGeneral.AUTHTOKEN_TYPE, authTokenType);
        // Lets the activity report the final result back to the AccountManager caller.
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);

        // Build the result bundle
        final Bundle bundle = new Bundle();
        // Returning KEY_INTENT instead of account data tells AccountManager to launch the
        // activity; the account is created there.
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);

        return bundle;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle bundle) throws NetworkErrorException {
        return null;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String s) {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
        // If the caller requested an authToken type we don't support, then return an error
        if (!authTokenType.equals(AccountGeneral.AUTHTOKEN_TYPE)) {
            // Only AUTHTOKEN_TYPE is served; any other type gets an error bundle rather than an
            // exception.
            final Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ERROR_MESSAGE, "invalid authTokenType");
            return result;
        }

        // Look up a cached authToken in the Account Manager
        final AccountManager accountManager = AccountManager.get(mContext);
        // Reads only the cached token, with no network call; null or empty falls through to
        // re-login.
        final String authToken = accountManager.peekAuthToken(account, authTokenType);

        // If we get an authToken - we return it
        if (!TextUtils.isEmpty(authToken)) {
            final Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
            return result;
        }

        //Need to get fresh authToken. Start Welcome activity, and redirect
        final Intent intent = new Intent(mContext, WelcomeActivity.class);
        // The account name lets the activity re-authenticate that same account. Unlike addAccount,
        // no token type extra is passed.
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name);
        final Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public String getAuthTokenLabel(String s) {
        // The same label is returned whatever token type is asked about.
        return AccountGeneral.AUTHTOKEN_TYPE_FULL_ACCESS_LABEL;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) throws NetworkErrorException {
        // This call is used to query whether the Authenticator supports specific features. We don't expect to get called, so we always return false (no) for any queries.
        final Bundle result = new Bundle();
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
        return null;
    }

}
