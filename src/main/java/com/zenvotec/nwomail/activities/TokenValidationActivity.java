/*
 * Checks an invitation code before sign-up. onClick applies a local length check, shows a progress
 * dialog and asks AccountGeneral.sServerAuthenticate.validateNwoKey; on success it opens
 * SignUpActivity with the code under NWO_KEY and finishes, and every failure goes to onLoginFailed
 * with the same message. The launch uses FLAG_ACTIVITY_FORWARD_RESULT, so the result
 * SignUpActivity sets goes to whichever activity started this one for a result.
 */
package com.zenvotec.nwomail.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.zenvotec.nwomail.R;
import com.zenvotec.nwomail.authentication.AccountGeneral;
import com.zenvotec.nwomail.exceptions.NwoApiException;
import com.zenvotec.nwomail.requests.NwoApiResponse;
import com.zenvotec.nwomail.util.NwoUtil;

import org.json.JSONObject;

public class TokenValidationActivity extends BaseCompatActivity implements View.OnClickListener {

    /**
     * Extra key under which SignUpActivity reads the validated code.
     */
    public static final String NWO_KEY = "NWO_KEY";
    Button mValidateButton;
    EditText nwoKeyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_token_dialog);
        getWindow().setBackgroundDrawableResource(R.mipmap.main_bg_portrait);
        nwoKeyText = (EditText) findViewById(R.id.editText);
        mValidateButton = (Button) findViewById(R.id.button);
        mValidateButton.setOnClickListener(this);
    }

    /**
     * A code passes only with at least NwoUtil.NWO_KEY_LENGHT characters; the field's error is set
     * or cleared to match.
     */
    public boolean validate(String nwoKey) {
        boolean valid = true;

        if (nwoKey.isEmpty() || nwoKey.length() < NwoUtil.NWO_KEY_LENGHT) {
            nwoKeyText.setError("Enter a valid invitation code");
            valid = false;
        } else {
            nwoKeyText.setError(null);
        }

        return valid;
    }

    @Override
    public void onClick(final View view) {
        try {
            final String nwoKey = nwoKeyText.getText().toString();
            if (!validate(nwoKey)) {
                Toast.makeText(getBaseContext(), "Invalid invitation code...",
                        Toast.LENGTH_LONG).show();
                return;
            }

            // _progressDialog is an inherited field, assigned here before the request starts.
            _progressDialog = new ProgressDialog(view.getContext(),
                    R.style.NWOMailDialog);
            _progressDialog.setIndeterminate(true);
            _progressDialog.setTitle("Validating code.");
            _progressDialog.setMessage("Please wait while the code is being validated...");
            _progressDialog.show();

            AccountGeneral.sServerAuthenticate.validateNwoKey(nwoKey, new NwoApiResponse() {

                @Override
                public void onSuccess(boolean isSuccess, JSONObject userObject) {
                    try {
                        Intent signupIntent = new Intent(view.getContext(), SignUpActivity.class);
                        signupIntent.putExtra(NWO_KEY, nwoKey);
                        Toast.makeText(getBaseContext(), "Invitation Code validated successfully...",
                                Toast.LENGTH_LONG).show();
                        // Because the result is forwarded, this activity can finish right after;
                        // WelcomeActivity, for one, receives the sign-up outcome under its request
                        // code 11.
                        signupIntent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                        signupIntent.putExtra("IS_ADDING_ACCOUNT", true);
                        startActivity(signupIntent);
                        finish();
                        onLoginSuccess(null);
                    } catch (Exception e) {
                        // Reached when building or starting the sign-up intent throws; the user
                        // gets both a toast and onLoginFailed.
                        Toast.makeText(getBaseContext(), "Error Validating the invitation code...",
                                Toast.LENGTH_LONG).show();
                        onLoginFailed(null, "Error Validating the invitation code...");
                    }
                }

                @Override
                public void onError(int statusCode, JSONObject errorResponse, VolleyError error) {
                    onLoginFailed(null, "Error Validating the invitation code...");
                }
            });
        } catch (NwoApiException e) {
            e.printStackTrace();
            onLoginFailed(null, "Error Validating the invitation code...");
        }
    }
}
