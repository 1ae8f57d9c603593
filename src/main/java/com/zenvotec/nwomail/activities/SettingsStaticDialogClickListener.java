/*
 * Forwards dialog button or item clicks to the static SettingsActivity.onSettingsDialogAction; it
 * holds no state, so one instance can serve any number of dialogs.
 */
package com.zenvotec.nwomail.activities;

import android.content.DialogInterface;

final class SettingsStaticDialogClickListener implements DialogInterface.OnClickListener {
    private final void invoke(DialogInterface dialog, int which) {
        SettingsActivity.onSettingsDialogAction(dialog, which);
    }

    public SettingsStaticDialogClickListener() {}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        invoke(dialog, which);
    }
}
