package com.zenvotec.nwomail.activities;

import android.content.DialogInterface;

/**
 * Passes the dialog and the pressed button or item index to onSettingsDialogClick.
 */
final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    private final SettingsActivity activity;

    private final void invoke(DialogInterface dialog, int which) {
        activity.onSettingsDialogClick(dialog, which);
    }

    public SettingsDialogClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        invoke(dialog, which);
    }
}
