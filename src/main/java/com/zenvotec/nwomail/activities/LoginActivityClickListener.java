/*
 * Adapts a View click to LoginActivity.onLoginClick, passing the clicked view through unchanged;
 * the activity stays referenced as long as this listener does.
 */
package com.zenvotec.nwomail.activities;

import android.view.View;

/**
 * Routes clicks to onLoginClick.
 */
final class LoginActivityClickListener implements View.OnClickListener {
    private final LoginActivity activity;

    private final void invoke(View view) {
        activity.onLoginClick(view);
    }

    public LoginActivityClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }
}
