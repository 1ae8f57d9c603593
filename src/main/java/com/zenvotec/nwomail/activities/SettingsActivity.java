/*
 * Shows the current account's profile from the stored user data and handles sign-out and account
 * deletion. onCreate asks the account manager for a FULL_ACCESS token, and GetAuthTokenCallback
 * stores the token in authToken. deleteAccount sends that token to the server's signOut call, so
 * sign-out depends on the callback having run first. On success it invalidates the token, removes
 * the account and requests a token again. If that request returns a login intent, the callback
 * closes every activity and starts login.
 */
package com.zenvotec.nwomail.activities;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.OperationCanceledException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.mikepenz.materialdrawer.view.BezelImageView;
import com.zenvotec.nwomail.R;
import com.zenvotec.nwomail.app.NwoApplication;
import com.zenvotec.nwomail.authentication.AccountGeneral;
import com.zenvotec.nwomail.exceptions.NwoApiException;
import com.zenvotec.nwomail.requests.NwoApiResponse;

import org.json.JSONObject;

public class SettingsActivity extends BaseCompatActivity implements View.OnClickListener {

    private static String TAG = SettingsActivity.class.getSimpleName();
    /**
     * Besides handling clicks, this view is passed as the anchor for the success and failure
     * messages.
     */
    TextView signOutBtn;
    private AccountManager accountManager;
    /**
     * Null until GetAuthTokenCallback delivers a token, and replaced on each later successful
     * token request.
     */
    private String authToken;

    /**
     * Sign-out and delete share this path and differ only in the progress text; without a
     * connection nothing is started.
     */
    private void deleteAccount(String message) {
        if (!isConnected())
            return;

        onStartProgress(message);
        try {
            AccountGeneral.sServerAuthenticate.signOut(authToken, new NwoApiResponse() {
                @Override
                public void onError(int errorCode, JSONObject response, VolleyError error) {
                    Toast.makeText(getBaseContext(), "LogOut cannot be processed right now, please try again later.", Toast.LENGTH_LONG).show();
                    onLoginFailed(signOutBtn, "LogOut cannot be processed right now, please try again later.");
                }

                @Override
                public void onSuccess(boolean isSuccess, JSONObject response) {
                    // Account cleanup runs only when the server reports success, but
                    // onLoginSuccess runs in either case.
                    if (isSuccess) {
                        // The token is invalidated before removal, so the account manager no
                        // longer hands out the cached value.
                        accountManager.invalidateAuthToken("com.zenvotec.nwomail", authToken);
                        removeCurrentAccount();
                        // The callback either stores a fresh token or, if a login intent comes
                        // back, closes all activities and starts that login.
                        accountManager.getAuthToken(AccountGeneral.currentAccount, "FULL_ACCESS", null, SettingsActivity.this, new GetAuthTokenCallback(), null);
                    }
                    onLoginSuccess(signOutBtn);
                }
            });
        } catch (NwoApiException e) {
            e.printStackTrace();
            onLoginFailed(signOutBtn, "LogOut cannot be processed right now, please try again later.");
        }
    }

    private void removeCurrentAccount() {
        // The overload that takes an Activity exists from API 22 (LOLLIPOP_MR1); older devices use
        // the three-argument form.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            accountManager.removeAccount(AccountGeneral.currentAccount, this, null, null);
        } else {
            accountManager.removeAccount(AccountGeneral.currentAccount, null, null);
        }
    }

    /**
     * Positive button of the delete dialog; it runs the same flow as sign-out with different
     * progress text.
     */
    void onSettingsDialogClick(DialogInterface di, int i) {
        deleteAccount("Deleting Account...");
    }

    /**
     * The negative button takes no action, and the dialog dismisses itself when the button is
     * pressed.
     */
    static void onSettingsDialogAction(DialogInterface di, int i) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.signOutBtn) {
            deleteAccount("Signing Out...");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_bar);
        // Registered here and unregistered in onDestroy, so the two calls stay paired over the
        // activity's life.
        registerBaseActivityReceiver();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        BezelImageView avatarView = (BezelImageView) findViewById(R.id.cat_avatar);
        TextView fullnameView = (TextView) findViewById(R.id.cat_title);
        TextView emailView = (TextView) findViewById(R.id.cat_subtitle);
        TextView birthdayView = (TextView) findViewById(R.id.cat_birthday);
        TextView usernameView = (TextView) findViewById(R.id.cat_username);
        signOutBtn = (TextView) findViewById(R.id.signOutBtn);

        avatarView.setImageResource(R.drawable.profile3);
        fullnameView.setText(AccountGeneral.getCurrentAccountUserData(NwoApplication.getAppContext(),
                "FULL_NAME"));
        emailView.setText(AccountGeneral.currentAccount.name);
        birthdayView.setText(AccountGeneral.getCurrentAccountUserData(NwoApplication.getAppContext(),
                "BIRTHDAY"));
        int index = AccountGeneral.currentAccount.name.indexOf("@");
        usernameView.setText(AccountGeneral.currentAccount.name.substring(0, index));

        signOutBtn.setOnClickListener(this);

        accountManager = AccountGeneral.getAccountManager();
        // The token arrives asynchronously in GetAuthTokenCallback, so authToken is still null
        // right after onCreate.
        accountManager.getAuthToken(AccountGeneral.currentAccount, "FULL_ACCESS",
                null, this, new GetAuthTokenCallback(), null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.settings_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterBaseActivityReceiver();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_delete_account) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Are you sure you want to delete this account ?")
                    .setTitle("Delete Account");
            builder.setPositiveButton("Yes", new SettingsDialogClickListener(this));
            builder.setNegativeButton("No", new SettingsStaticDialogClickListener());

            AlertDialog dialog = builder.create();
            dialog.show();
            return true;
        }
        // Other items, such as the home/up arrow, go to the base handler.
        return super.onOptionsItemSelected(item);
    }

    /**
     * get the auth token using the newly created account
     * or ask for user credentials if necessary
     */
    private class GetAuthTokenCallback implements AccountManagerCallback<Bundle> {
        @Override
        public void run(AccountManagerFuture<Bundle> result) {
            Bundle bundle;
            try {
                // getResult throws when the request was cancelled or failed; a cancellation closes
                // this screen, and other errors are only printed, leaving authToken unchanged.
                bundle = result.getResult();

                Intent intent = (Intent) bundle.get(AccountManager.KEY_INTENT);
                if (intent != null) {
                    // A new log in is needed - close all activities and start the returned one
                    closeAllActivities();
                    startActivity(intent);
                    finish();
                } else {
                    authToken = bundle.getString(AccountManager.KEY_AUTHTOKEN);
                }
            } catch (OperationCanceledException e) {
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
