/*
 * Reports whether the device has an active network that is connected or still connecting.
 */
package com.zenvotec.nwomail.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenvotec.nwomail.app.NwoApplication;

public class NetworkUtil {

    public static boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) NwoApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // When there is no active network the info is null, which is reported as offline.
        return (networkInfo != null ? networkInfo.isConnectedOrConnecting() : false);
    }
}
