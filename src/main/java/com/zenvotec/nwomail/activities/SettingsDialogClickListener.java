package com.zenvotec.nwomail.activities;

import android.content.DialogInterface;

/**
 * Passes the dialog and the pressed button or item index to onSettingsDialogClick. The cast to
 * SettingsActivity fails only at click time.
 */
final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    private final Object activity;

    private final void invoke(DialogInterface dialog, int which) {
        ((SettingsActivity) activity).onSettingsDialogClick(dialog, which);
    }

    public SettingsDialogClickListener(Object activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        invoke(dialog, which);
    }
}
