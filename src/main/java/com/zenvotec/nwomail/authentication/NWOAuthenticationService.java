/*
 * Bound service whose binder comes from a new NWOAuthenticator built on each bind.
 */
package com.zenvotec.nwomail.authentication;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class NWOAuthenticationService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new NWOAuthenticator(this).getIBinder();
    }
}
