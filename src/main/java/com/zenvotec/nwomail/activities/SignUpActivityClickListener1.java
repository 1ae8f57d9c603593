package com.zenvotec.nwomail.activities;

import android.view.View;

/**
 * Routes clicks to onBirthdayClicked. A target that is not a SignUpActivity fails only when
 * clicked.
 */
final class SignUpActivityClickListener1 implements View.OnClickListener {
    private final Object activity;

    private final void invoke(View view) {
        ((SignUpActivity) activity).onBirthdayClicked(view);
    }

    public SignUpActivityClickListener1(Object activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }
}
