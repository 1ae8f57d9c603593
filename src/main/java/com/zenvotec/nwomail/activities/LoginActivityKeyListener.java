package com.zenvotec.nwomail.activities;

import android.view.KeyEvent;
import android.view.View;

/**
 * Routes key events from the login form to onLoginKey.
 */
final class LoginActivityKeyListener implements View.OnKeyListener {
    private final Object activity;

    /**
     * Returning true consumes the key, so the view's default handling is skipped.
     */
    private final boolean invoke(View view, int keyCode, KeyEvent event) {
        return ((LoginActivity) activity).onLoginKey(view, keyCode, event);
    }

    public LoginActivityKeyListener(Object activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        return invoke(view, keyCode, event);
    }
}
