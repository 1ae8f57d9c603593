package com.zenvotec.nwomail.activities;

import android.view.View;

/**
 * Routes clicks to onLoginClicked. A target that is not a WelcomeActivity fails only when clicked.
 */
final class WelcomeActivityClickListener implements View.OnClickListener {
    private final Object activity;

    private final void invoke(View view) {
        ((WelcomeActivity) activity).onLoginClicked(view);
    }

    public WelcomeActivityClickListener(Object activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }
}
