/*
 * Forwards each click to SignUpActivity.onBirthdayClicked with the clicked view, using the
 * activity it was constructed with for as long as the listener is set.
 */
package com.zenvotec.nwomail.activities;

import android.view.View;

/**
 * Routes clicks to onBirthdayClicked.
 */
final class SignUpActivityBirthdayClickListener implements View.OnClickListener {
    private final SignUpActivity activity;

    private final void invoke(View view) {
        activity.onBirthdayClicked(view);
    }

    public SignUpActivityBirthdayClickListener(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }
}
