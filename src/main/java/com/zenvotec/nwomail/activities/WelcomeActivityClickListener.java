/*
 * Adapts a View click to WelcomeActivity.onLoginClicked, passing the clicked view through
 * unchanged; the activity stays referenced as long as this listener does.
 */
package com.zenvotec.nwomail.activities;

import android.view.View;

/**
 * Routes clicks to onLoginClicked.
 */
final class WelcomeActivityClickListener implements View.OnClickListener {
    private final WelcomeActivity activity;

    private final void invoke(View view) {
        activity.onLoginClicked(view);
    }

    public WelcomeActivityClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }
}
