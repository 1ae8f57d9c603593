/*
 * Adapts a View click to HomeActivity.onHomeButtonClick, passing the clicked view through
 * unchanged; the activity stays referenced as long as this listener does.
 */
package com.zenvotec.nwomail.activities;

import android.view.View;

/**
 * Routes clicks to onHomeButtonClick.
 */
final class HomeActivityClickListener implements View.OnClickListener {
    private final HomeActivity activity;

    private final void invoke(View view) {
        activity.onHomeButtonClick(view);
    }

    public HomeActivityClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }
}
