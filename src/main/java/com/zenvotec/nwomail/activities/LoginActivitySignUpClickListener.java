/*
 * Forwards each click on the log-in screen's sign-up link to LoginActivity.onLoginSecondaryClick
 * with the clicked view, using the activity given at construction.
 */
package com.zenvotec.nwomail.activities;

import android.view.View;

/**
 * Routes clicks to onLoginSecondaryClick.
 */
final class LoginActivitySignUpClickListener implements View.OnClickListener {
    private final LoginActivity activity;

    private final void invoke(View view) {
        activity.onLoginSecondaryClick(view);
    }

    public LoginActivitySignUpClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }
}
