/*
 * Log-in screen: checks the typed address and password locally, then signs in through
 * AccountGeneral.sServerAuthenticate while a progress dialog shows and the button is disabled. On
 * success the address, account type, session "key" as auth token, and password go into an Intent
 * passed to finishLogin. A failure ends the progress and shows a toast. The sign-up link, the
 * login button, the Done action and the Enter key are wired to this class through small listener
 * classes.
 */
package com.zenvotec.nwomail.activities;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zenvotec.nwomail.R;
import com.zenvotec.nwomail.authentication.AccountGeneral;
import com.zenvotec.nwomail.exceptions.NwoApiException;
import com.zenvotec.nwomail.requests.NwoApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Log-in screen: checks the address and password with the server and hands the account back
 * through finishLogin. New users go on to the invitation code screen.
 */
public class LoginActivity extends NwoAccountAuthenticatorActivity {

    EditText _emailText;
    EditText _passwordText;
    Button _loginButton;
    TextView _signupLink;

    private void login() {
        // An invalid form fails with no toast, since validate has already put errors on the
        // fields; the button has not been disabled yet at this point.
        if (!validate()) {
            onLoginFailed(_loginButton, null);
            return;
        }

        // Disabled so a second tap or Enter cannot start another sign-in while one is pending;
        // onLoginFailed turns it back on.
        _loginButton.setEnabled(false);
        onStartProgress("Authenticating...");
        // Read into final locals so the callback below uses the values sent, not later edits to
        // the fields.
        final String email = _emailText.getText().toString();
        final String password = _passwordText.getText().toString();
        try {
            AccountGeneral.sServerAuthenticate.signIn(email, password, new NwoApiResponse() {
                @Override
                public void onSuccess(boolean result, JSONObject session) {
                    try {
                        Intent res = new Intent();
                        Bundle data = new Bundle();
                        data.putString(AccountManager.KEY_ACCOUNT_NAME, email);
                        data.putString(AccountManager.KEY_ACCOUNT_TYPE, AccountGeneral.ACCOUNT_TYPE);
                        // A response without "key" throws JSONException, which is shown as the
                        // generic failure message.
                        data.putString(AccountManager.KEY_AUTHTOKEN, session.getString("key"));
                        // The password travels with the token so finishLogin receives both in one
                        // bundle.
                        data.putString(AccountManager.KEY_PASSWORD, password);
                        res.putExtras(data);
                        finishLogin(res, _loginButton);
                    } catch (JSONException e) {
                        onLoginFailed(_loginButton, "Login cannot be processed right now, please try again later.");
                    }
                }

                @Override
                public void onError(int code, JSONObject response, VolleyError error) {
                    // Every server or network error gives the same message, whatever the code or
                    // response.
                    onLoginFailed(_loginButton, "Login failed, please check your mail address and password.");
                }
            });
        } catch (NwoApiException e) {
            onLoginFailed(_loginButton, "Login cannot be processed right now, please try again later.");
        }
    }

    void onLoginClick(View view) {
        login();
    }

    /**
     * A new account starts with an invitation code. The result of that screen and of sign-up goes
     * to whoever started this one.
     */
    void onLoginSecondaryClick(View view) {
        Intent intent = new Intent(this, TokenValidationActivity.class);
        // With FLAG_ACTIVITY_FORWARD_RESULT the next screen's result goes to whoever started this
        // one; finishing here removes the log-in screen from the stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }

    boolean onLoginEditorAction(TextView view, int actionId, KeyEvent event) {
        // Done on the password keyboard signs in; other editor actions are left to the default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            login();
            return true;
        }
        return false;
    }

    boolean onLoginKey(View view, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN counts, so one Enter press, which sends both down and up, signs in
        // once.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            login();
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getWindow().setBackgroundDrawableResource(R.mipmap.main_bg_portrait);

        _emailText = (EditText) findViewById(R.id.input_email);
        _passwordText = (EditText) findViewById(R.id.input_password);
        _loginButton = (Button) findViewById(R.id.btn_login);
        _signupLink = (TextView) findViewById(R.id.link_signup);

        _loginButton.setOnClickListener(new LoginActivityClickListener(this));
        _signupLink.setOnClickListener(new LoginActivitySignUpClickListener(this));
        _passwordText.setOnEditorActionListener(new LoginActivityEditorActionListener(this));
        _passwordText.setOnKeyListener(new LoginActivityKeyListener(this));
    }

    /**
     * Both fields are always checked so both errors can show at once, and setError(null) clears an
     * error from an earlier attempt. isEmpty checks only length, so a password of a single space
     * passes.
     */
    public boolean validate() {
        boolean valid = true;
        String email = _emailText.getText().toString();
        String password = _passwordText.getText().toString();

        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            _emailText.setError("enter a valid email address");
            valid = false;
        } else {
            _emailText.setError(null);
        }

        if (password.isEmpty()) {
            _passwordText.setError("enter a valid password");
            valid = false;
        } else {
            _passwordText.setError(null);
        }
        return valid;
    }
}
