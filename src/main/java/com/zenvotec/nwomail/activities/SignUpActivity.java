/*
 * Registers a new mail account from an invitation code passed in the launching intent. The form
 * collects names, the part of the address before a fixed domain suffix, a password typed twice, a
 * birthday from a date picker and a gender from a spinner. submit runs validate, then sends the
 * fields with the code to AccountGeneral.sServerAuthenticate.signUp. On success the session key
 * becomes the auth token in the result handed to finishLogin; on error the server's per-field
 * messages decide what the user sees. nwoKey and birthdayDate are shared between onCreate, the
 * picker callback and submit.
 */
package com.zenvotec.nwomail.activities;

import android.accounts.AccountManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.android.volley.VolleyError;
import com.zenvotec.nwomail.R;
import com.zenvotec.nwomail.adapter.GenreAdapter;
import com.zenvotec.nwomail.authentication.AccountGeneral;
import com.zenvotec.nwomail.drawables.TextDrawable;
import com.zenvotec.nwomail.exceptions.NwoApiException;
import com.zenvotec.nwomail.requests.NwoApiResponse;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignUpActivity extends NwoAccountAuthenticatorActivity implements DatePickerDialog.OnDateSetListener {

    private static final String TAG = SignUpActivity.class.getSimpleName();
    EditText _nameText, _lastNameText;
    EditText _emailText;
    EditText _passwordText, _password2Text;
    EditText _birthdayText;
    Spinner _genderSpinner;
    Button _signupButton;
    /**
     * Invitation code read in onCreate and sent with the sign-up request.
     */
    String nwoKey = null;
    /**
     * Birthday as year-month-day, set only by onDateSet; it stays null until a date is picked, and
     * validate does not check it.
     */
    String birthdayDate = null;

    /**
     * Returns the first string of the JSON array under key, or null when json is null, the key is
     * missing, its value is not an array or the array is empty. For example {"email": ["taken"]}
     * with key "email" gives "taken".
     */
    private String getErrorValueByKey(JSONObject json, String key) {
        if (json == null) {
            return null;
        }
        try {
            JSONArray value = json.getJSONArray(key);
            return value.getString(0);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Maps the spinner's label to the code the server receives: "Female" to "F", "Male" to "M",
     * anything else to null.
     */
    private String getGenderFromSpinner() {
        String selectedItem = _genderSpinner.getSelectedItem().toString();
        String genderValue = null;
        if (selectedItem != null) {
            if (selectedItem.equals("Female")) {
                genderValue = "F";
            } else if (selectedItem.equals("Male")) {
                genderValue = "M";
            }
        }
        return genderValue;
    }

    private void showDatePicker() {

        // The picker opens on today's date; Calendar.MONTH is zero-based, matching the month that
        // onDateSet later receives.
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dpd = DatePickerDialog.newInstance(this, year, month,
                day);
        dpd.show(getFragmentManager(), "Datepickerdialog");
    }

    private void submit() {
        if (!validate()) {
            // validate has already set the per-field errors, so no message is passed here.
            onLoginFailed(_signupButton, null);
            return;
        }

        onStartProgress("Signing...");
        final String name = _nameText.getText().toString();
        final String lastName = _lastNameText.getText().toString();
        // validate refuses any "@" in the field, so appending the suffix gives an address with
        // exactly one "@".
        final String emailString = _emailText.getText().toString() + "@mail.example";
        final String password = _passwordText.getText().toString();
        final String genderValue = getGenderFromSpinner();
        try {
            // The outcome arrives through the NwoApiResponse callbacks; a thrown NwoApiException
            // is handled by the catch below with the general message.
            AccountGeneral.sServerAuthenticate.signUp(name,
                    lastName, emailString, password, birthdayDate, genderValue, nwoKey, new NwoApiResponse() {

                        @Override
                        public void onSuccess(boolean isSuccess, final JSONObject userSession) {
                            try {
                                Intent res = new Intent();
                                Bundle data = new Bundle();
                                // The full address, suffix included, becomes the account name and
                                // the session's "key" value the auth token; a missing "key" throws
                                // JSONException and shows the general message.
                                data.putString(AccountManager.KEY_ACCOUNT_NAME, emailString);
                                data.putString(AccountManager.KEY_ACCOUNT_TYPE,
                                        "com.zenvotec.nwomail");
                                data.putString(AccountManager.KEY_AUTHTOKEN,
                                        userSession.getString("key"));
                                data.putString("password", password);
                                data.putBoolean("IS_ADDING_ACCOUNT", true);
                                res.putExtras(data);
                                finishLogin(res, _signupButton);
                            } catch (JSONException e) {
                                onLoginFailed(_signupButton, "Sign Up cannot be processed right now, please try again later.");
                            }
                        }

                        @Override
                        public void onError(int statusCode, JSONObject errorResponse, VolleyError error) {
                            // onLoginFailed is called first with no message; validateError then
                            // decides what the user is told.
                            onLoginFailed(_signupButton, null);
                            validateError(errorResponse);
                        }
                    });
        } catch (NwoApiException e) {
            onLoginFailed(_signupButton, "Sign Up cannot be processed right now, please try again later.");
        }
    }

    /**
     * Any "email" entry in the error body, whatever its text, is shown as the address being taken;
     * a null body or any other error gets the general message.
     */
    private void validateError(JSONObject errorResponse) {
        String errorValue = getErrorValueByKey(errorResponse, "email");

        if (errorValue != null) {
            _emailText.setError("This mail address is not available");
        } else {
            onLoginFailed(_signupButton, "Sign Up cannot be processed right now, please try again later.");
        }
    }

    void onBirthdayClicked(View v) {
        showDatePicker();
    }

    void onSignUpClicked(View v) {
        submit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        getWindow().setBackgroundDrawableResource(R.mipmap.main_bg_portrait);
        // The code arrives under TokenValidationActivity.NWO_KEY from the validation screen.
        nwoKey = getIntent().getStringExtra(TokenValidationActivity.NWO_KEY);

        if (TextUtils.isEmpty(nwoKey)) {
            // without an invitation code there is nothing to sign up with
            finish();
        }

        _nameText = (EditText) findViewById(R.id.input_name);
        _lastNameText = (EditText) findViewById(R.id.input_last_name);
        _emailText = (EditText) findViewById(R.id.input_email);
        _passwordText = (EditText) findViewById(R.id.input_password);
        _password2Text = (EditText) findViewById(R.id.input_password_confirm);
        _birthdayText = (EditText) findViewById(R.id.input_birthday);
        _genderSpinner = (Spinner) findViewById(R.id.input_gender);
        _signupButton = (Button) findViewById(R.id.btn_signup);


        // Draws the domain suffix at the right end of the email field, so the user types only the
        // part that submit completes.
        TextDrawable tdEmailSuffix = new TextDrawable(this);
        tdEmailSuffix.setText("@mail.example");
        tdEmailSuffix.setTextAlign(Layout.Alignment.ALIGN_NORMAL);
        tdEmailSuffix.setTextColor(Color.LTGRAY);
        tdEmailSuffix.setTextSize(16f);
        tdEmailSuffix.setTypeface(null, Typeface.ITALIC);
        _emailText.setCompoundDrawablesWithIntrinsicBounds(null, null, tdEmailSuffix, null);

        _birthdayText.setOnClickListener(new SignUpActivityBirthdayClickListener(this));
        _signupButton.setOnClickListener(new SignUpActivityClickListener(this));

        // Index 0 is a placeholder, and getGenderFromSpinner maps it to null.
        String[] genderList = {"Select an item...", "Male", "Female"};
        ArrayList<String> genderArrayList = new ArrayList<String>(Arrays.asList(genderList));
        ArrayAdapter<String> genderAdapter = new GenreAdapter(this, R.layout.spinner_item, genderArrayList);
        genderAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        _genderSpinner.setAdapter(genderAdapter);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, hence the +1. For dayOfMonth 5, monthOfYear 0 and year Y the
        // field shows "5/1/Y" and the request gets "Y-1-5", without zero padding.
        String date = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
        birthdayDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        _birthdayText.setText(date);
    }

    /**
     * Checks every field without stopping at the first failure, so all errors appear at once, and
     * clears the error of each field that passes. Returns false if any check failed.
     */
    public boolean validate() {
        boolean valid = true;

        String name = _nameText.getText().toString();
        String lastName = _lastNameText.getText().toString();
        String email = _emailText.getText().toString();
        String password = _passwordText.getText().toString();
        String reEnterPassword = _password2Text.getText().toString();

        if (name.isEmpty()) {
            _nameText.setError("enter a valid name");
            valid = false;
        } else {
            _nameText.setError(null);
        }

        if (lastName.isEmpty()) {
            _lastNameText.setError("enter a valid last name");
            valid = false;
        } else {
            _lastNameText.setError(null);
        }

        // The field holds only the part before the suffix, so an "@" in it is refused.
        if (email.isEmpty() || email.contains("@")) {
            _emailText.setError("enter a valid account name");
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

        if (reEnterPassword.isEmpty()) {
            _password2Text.setError("enter a valid password confirmation");
            valid = false;
        } else if (!password.equals(reEnterPassword)) {
            _password2Text.setError("password doesn't match");
            valid = false;
        } else {
            _password2Text.setError(null);
        }

        return valid;
    }
}
