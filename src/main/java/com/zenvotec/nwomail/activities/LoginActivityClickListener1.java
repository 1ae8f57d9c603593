package com.zenvotec.nwomail.activities;

import android.view.View;

/**
 * Routes clicks to onLoginSecondaryClick. A target that is not a LoginActivity fails only when
 * clicked.
 */
final class LoginActivityClickListener1 implements View.OnClickListener {
    private final Object activity;

    private final void invoke(View view) {
        ((LoginActivity) activity).onLoginSecondaryClick(view);
    }

    public LoginActivityClickListener1(Object activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }
}
