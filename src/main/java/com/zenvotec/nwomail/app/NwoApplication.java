/*
 * Application subclass that builds the Room database once at startup and keeps static handles to
 * itself and the application context, so code without a Context can reach them. A force-update
 * flag is stored in private SharedPreferences.
 */
package com.zenvotec.nwomail.app;

import android.app.Application;
import android.arch.persistence.room.Room;
import android.content.Context;
import android.content.SharedPreferences;

import com.zenvotec.nwomail.database.NwoDatabase;

public class NwoApplication extends Application {

    public static final String PREFERENCES = "nwo_mail.preferences";
    private static final String KEY_FORCE_UPDATE = "force_update";
    private static final String DATABASE_NAME = "nwo_mailstore";
    /**
     * Both statics stay null until onCreate runs, so get() and getAppContext() return null if
     * called before the application is created.
     */
    private static NwoApplication mInstance;
    private static Context mAppContext;

    private NwoDatabase database;


    public static NwoApplication get() {
        return mInstance;
    }

    public static Context getAppContext() {
        return mAppContext;
    }

    private SharedPreferences getSP() {
        return getSharedPreferences(PREFERENCES, MODE_PRIVATE);
    }


    public NwoDatabase getDb() {
        return this.database;
    }

    public boolean isForceUpdate() {
        // Defaults to true when the flag has never been written, so a fresh install reports a
        // forced update.
        return getSP().getBoolean(KEY_FORCE_UPDATE, true);
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // Create the Room database
        this.database = Room.databaseBuilder(getApplicationContext(), NwoDatabase.class, DATABASE_NAME).build();
        mAppContext = getApplicationContext();
        mInstance = this;
    }


    public void setForceUpdate(boolean isForceUpdate) {
        SharedPreferences.Editor sP = getSP().edit();
        sP.putBoolean(KEY_FORCE_UPDATE, isForceUpdate);
        // apply() changes the in-memory preferences at once and writes to disk in the background,
        // so an isForceUpdate call right after sees the new value.
        sP.apply();
    }


}
