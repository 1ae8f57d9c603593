/*
 * Forwards editor actions from a TextView to LoginActivity.onLoginEditorAction, passing view,
 * action id and key event unchanged, and returns its boolean, which Android reads as whether the
 * action was consumed.
 */
package com.zenvotec.nwomail.activities;

import android.view.KeyEvent;
import android.widget.TextView;

final class LoginActivityEditorActionListener implements TextView.OnEditorActionListener {
    private final LoginActivity activity;

    private final boolean invoke(TextView view, int actionId, KeyEvent event) {
        return activity.onLoginEditorAction(view, actionId, event);
    }

    public LoginActivityEditorActionListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        return invoke(view, actionId, event);
    }
}
