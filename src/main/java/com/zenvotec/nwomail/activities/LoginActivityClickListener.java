package com.zenvotec.nwomail.activities;

import android.view.View;

/**
 * Routes clicks to onLoginClick. A target that is not a LoginActivity fails only when clicked.
 */
final class LoginActivityClickListener implements View.OnClickListener {
    private final Object activity;

    private final void invoke(View view) {
        ((LoginActivity) activity).onLoginClick(view);
    }

    public LoginActivityClickListener(Object activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }
}
