/*
 * Adapts a View click to SendMailActivity.onExpandCopyClick, passing the clicked view through
 * unchanged; the activity stays referenced as long as this listener does.
 */
package com.zenvotec.nwomail.activities;

import android.view.View;

/**
 * Routes clicks to onExpandCopyClick.
 */
final class SendMailActivityClickListener implements View.OnClickListener {
    private final SendMailActivity activity;

    private final void invoke(View view) {
        activity.onExpandCopyClick(view);
    }

    public SendMailActivityClickListener(SendMailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }
}
