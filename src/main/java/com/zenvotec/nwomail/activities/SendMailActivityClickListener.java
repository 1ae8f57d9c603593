package com.zenvotec.nwomail.activities;

import android.view.View;

/**
 * Routes clicks to onSendMailClick. A target that is not a SendMailActivity fails only when
 * clicked.
 */
final class SendMailActivityClickListener implements View.OnClickListener {
    private final Object activity;

    private final void invoke(View view) {
        ((SendMailActivity) activity).onSendMailClick(view);
    }

    public SendMailActivityClickListener(Object activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }
}
