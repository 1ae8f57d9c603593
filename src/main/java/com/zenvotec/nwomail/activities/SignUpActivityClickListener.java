/*
 * Adapts a View click to SignUpActivity.onSignUpClicked, passing the clicked view through
 * unchanged; the activity stays referenced as long as this listener does.
 */
package com.zenvotec.nwomail.activities;

import android.view.View;

/**
 * Routes clicks to onSignUpClicked.
 */
final class SignUpActivityClickListener implements View.OnClickListener {
    private final SignUpActivity activity;

    private final void invoke(View view) {
        activity.onSignUpClicked(view);
    }

    public SignUpActivityClickListener(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }
}
