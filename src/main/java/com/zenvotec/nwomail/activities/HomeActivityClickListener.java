package com.zenvotec.nwomail.activities;

import android.view.View;

/**
 * Routes clicks to onHomeButtonClick. A target that is not a HomeActivity fails only when clicked.
 */
final class HomeActivityClickListener implements View.OnClickListener {
    private final Object activity;

    private final void invoke(View view) {
        ((HomeActivity) activity).onHomeButtonClick(view);
    }

    public HomeActivityClickListener(Object activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }
}
