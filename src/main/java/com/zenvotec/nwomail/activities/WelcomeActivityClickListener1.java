package com.zenvotec.nwomail.activities;

import android.view.View;

/**
 * Routes clicks to onTokenValidationClicked. A target that is not a WelcomeActivity fails only when
 * clicked.
 */
final class WelcomeActivityClickListener1 implements View.OnClickListener {
    private final Object activity;

    private final void invoke(View view) {
        ((WelcomeActivity) activity).onTokenValidationClicked(view);
    }

    public WelcomeActivityClickListener1(Object activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }
}
