/*
 * Stores the last fetch time per mail folder in private shared preferences. Each entry is keyed by
 * FetchMessageApi.currentFolder as it stands at call time.
 */
package com.zenvotec.nwomail.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvotec.nwomail.mail.FetchMessageApi;

public class NwoMailPreferences {

    private static final String LAST_FETCH_DATE = "last_fetch_date_";


    private SharedPreferences preferences;

    public NwoMailPreferences(Context context) {
        preferences = context.getSharedPreferences("nwo_mail.preferences", Context.MODE_PRIVATE);
    }

    public long getLastFetchDate() {
        // Returns 0 when the folder has no entry yet; NwoUtil.parseLastFetchDate treats 0 as
        // thirty days ago.
        return preferences.getLong(LAST_FETCH_DATE + FetchMessageApi.currentFolder, 0);
    }

    public void setLastFetchDate(long currentTimeInMiliseconds) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(LAST_FETCH_DATE + FetchMessageApi.currentFolder, currentTimeInMiliseconds);
        // commit writes synchronously, so the value is persisted when this method returns.
        editor.commit();
    }
}
