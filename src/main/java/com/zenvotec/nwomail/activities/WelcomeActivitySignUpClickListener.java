/*
 * Forwards each click to WelcomeActivity.onTokenValidationClicked with the clicked view, calling
 * the activity passed at construction for as long as the listener is set.
 */
package com.zenvotec.nwomail.activities;

import android.view.View;

/**
 * Routes clicks to onTokenValidationClicked.
 */
final class WelcomeActivitySignUpClickListener implements View.OnClickListener {
    private final WelcomeActivity activity;

    private final void invoke(View view) {
        activity.onTokenValidationClicked(view);
    }

    public WelcomeActivitySignUpClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }
}
