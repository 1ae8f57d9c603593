/*
 * Acts as the base for account-authenticator screens and reports each outcome back to the caller
 * that asked the account system for a login. onCreate takes the response object from the launching
 * intent, and finish later delivers either the stored result bundle or a cancellation to it.
 * finishLogin fetches the user profile with the auth token. Only when that succeeds does it create
 * the device account, storing the token, full name and reformatted join date, or update the
 * password of an existing account. It then stores the intent extras as the result and finishes, so
 * the caller receives them.
 */
package com.zenvotec.nwomail.activities;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.zenvotec.nwomail.authentication.AccountGeneral;
import com.zenvotec.nwomail.exceptions.NwoApiException;
import com.zenvotec.nwomail.requests.NwoApiResponse;
import com.zenvotec.nwomail.util.NwoUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for the Authenticator activities.
 */
public class NwoAccountAuthenticatorActivity extends BaseCompatActivity {
    private static final String TAG = NwoAccountAuthenticatorActivity.class.getSimpleName();

    /**
     * Non-null only while the caller still awaits an answer; it is cleared after one delivery, so
     * at most one result or error is sent.
     */
    private AccountAuthenticatorResponse accountAuthenticatorResponse = null;
    /**
     * Stays null unless setAccountAuthenticatorResult is called, in which case finish reports the
     * bundle instead of a cancellation.
     */
    private Bundle resultBundle = null;

    @Override
    public void finish() {
        if (accountAuthenticatorResponse != null) {
            // send the result bundle back if set, otherwise send an error.
            if (resultBundle != null) {
                accountAuthenticatorResponse.onResult(resultBundle);
            } else {
                accountAuthenticatorResponse.onError(AccountManager.ERROR_CODE_CANCELED,
                        "canceled");
            }
            // Clearing the response makes any later finish call skip reporting, so the caller
            // never gets a second answer.
            accountAuthenticatorResponse = null;
        }
        super.finish();
    }

    /**
     * Expects the intent to carry the account name, password and auth token extras; the profile
     * request is asynchronous, so all account changes happen inside its callback.
     */
    protected void finishLogin(final Intent intent, View parentView) {
        final String accountName = intent.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        final String accountPassword = intent.getStringExtra(AccountManager.KEY_PASSWORD);
        String authToken = intent.getStringExtra(AccountManager.KEY_AUTHTOKEN);

        try {
            // The profile is fetched before anything is written, so a failed lookup leaves the
            // device accounts untouched.
            AccountGeneral.sServerAuthenticate.userProfile(authToken, new NwoApiResponse() {
                @Override
                public void onError(int errorCode, JSONObject response, VolleyError error) {
                    onLoginFailed(parentView, "SignUp cannot be processed right now, please try again later.");
                }

                @Override
                public void onSuccess(boolean isSuccess, JSONObject user) {
                    try {

                        final Account account = new Account(accountName, "com.zenvotec.nwomail");
                        // Joins the two profile fields with one space, e.g. "Ana" and "Li" give
                        // "Ana Li".
                        String userData = user.getString("first_name") + " " + user.getString("last_name");

                        // Reads the flag from this activity's own launching intent, not from the
                        // passed intent; without it only the password of the existing account is
                        // updated.
                        if (getIntent().getBooleanExtra("IS_ADDING_ACCOUNT", false)) {
                            String birthday = NwoUtil.changeStringDateFormat(NwoAccountAuthenticatorActivity.this,
                                    user.getString("date_joined"));
                            // Creating the account on the device and setting the auth token we got (Not setting the auth token will cause another call to the server to authenticate the user)
                            mAccountManager.addAccountExplicitly(account, accountPassword, null);
                            // The FULL_ACCESS token type must match the type callers request
                            // later, such as the settings screen.
                            mAccountManager.setAuthToken(account, "FULL_ACCESS", authToken);
                            mAccountManager.setUserData(account, "FULL_NAME", userData);
                            // BIRTHDAY actually holds the reformatted date_joined value, which the
                            // settings screen displays.
                            mAccountManager.setUserData(account, "BIRTHDAY", birthday);

                        } else {
                            mAccountManager.setPassword(account, accountPassword);
                        }
                        // The result must be stored before finish runs, otherwise finish reports a
                        // cancellation.
                        setAccountAuthenticatorResult(intent.getExtras());
                        setResult(RESULT_OK, intent);
                        onLoginSuccess(parentView);
                        finish();
                    } catch (JSONException ex) {
                        // A missing profile field lands here, and the activity stays open with no
                        // result set.
                        onLoginFailed(parentView, "SignUp cannot be processed right now, please try again later.");
                    }
                }

            });
        } catch (NwoApiException ex) {
            // Reached when the profile request cannot even be started.
            onLoginFailed(parentView, "SignUp cannot be processed right now, please try again later.");
        }
    }

    @Override
    protected void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        // Present only when the account system launched this screen; on a direct launch it stays
        // null and finish just closes.
        accountAuthenticatorResponse =
                getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        if (accountAuthenticatorResponse != null) {
            // Tells the waiting caller that this UI is now handling the request.
            accountAuthenticatorResponse.onRequestContinued();
        }
    }

    /**
     * Must be called before finish to have any effect; the last bundle set wins.
     */
    public final void setAccountAuthenticatorResult(Bundle result) {
        resultBundle = result;
    }
}
