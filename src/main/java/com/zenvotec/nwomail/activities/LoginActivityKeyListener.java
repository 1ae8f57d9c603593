/*
 * Forwards key events from a View to LoginActivity.onLoginKey and returns its result, which tells
 * Android whether the event was handled; both key-down and key-up events arrive here.
 */
package com.zenvotec.nwomail.activities;

import android.view.KeyEvent;
import android.view.View;

final class LoginActivityKeyListener implements View.OnKeyListener {
    private final LoginActivity activity;

    private final boolean invoke(View view, int keyCode, KeyEvent event) {
        return activity.onLoginKey(view, keyCode, event);
    }

    public LoginActivityKeyListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        return invoke(view, keyCode, event);
    }
}
