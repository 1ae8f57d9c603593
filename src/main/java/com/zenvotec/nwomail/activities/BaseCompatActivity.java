/*
 * Gives the app's screens shared helpers: a progress dialog opened by onStartProgress and closed
 * by onLoginSuccess or onLoginFailed, which also re-enable the view that started the request. It
 * also offers an AccountManager set in onCreate, an online check that warns by toast, and a random
 * colour lookup. A subclass that calls registerBaseActivityReceiver finishes itself whenever any
 * screen calls closeAllActivities, and should call unRegisterBaseActivityReceiver before it is
 * destroyed.
 */
package com.zenvotec.nwomail.activities;

import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.zenvotec.nwomail.R;
import com.zenvotec.nwomail.util.NetworkUtil;

/**
 * Base of the app's screens: the progress dialog of server calls, the account manager, the
 * connectivity check and the broadcast that closes every open screen.
 */
public class BaseCompatActivity extends AppCompatActivity {
    /**
     * Broadcast that finishes every activity that registered the base receiver.
     */
    public static final String FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION = "com.zenvotec.nwomail.FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION";

    /**
     * Holds the dialog of the latest onStartProgress call; endProgress dismisses whatever this
     * refers to at that moment.
     */
    protected ProgressDialog _progressDialog;
    /**
     * Set in onCreate, so subclasses can use it only after calling super.onCreate.
     */
    protected AccountManager mAccountManager;
    /**
     * Non-null only between registerBaseActivityReceiver and unRegisterBaseActivityReceiver; the
     * null check there stops a second unregister from reaching unregisterReceiver, which throws
     * for a receiver that is not registered.
     */
    private BroadcastReceiver baseActivityReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAccountManager = AccountManager.get(this);
    }

    protected void onStartProgress(String message) {
        _progressDialog = new ProgressDialog(this, R.style.NWOMailDialog);
        _progressDialog.setIndeterminate(true);
        _progressDialog.setMessage(message);
        _progressDialog.show();
    }

    /**
     * Shared end of both login outcomes; either argument may be null, e.g. when no dialog was ever
     * opened.
     */
    private void endProgress(View view) {
        if (_progressDialog != null) {
            _progressDialog.dismiss();
        }
        if (view != null) {
            view.setEnabled(true);
        }
    }

    protected void onLoginSuccess(View view) {
        endProgress(view);
    }

    /**
     * Ends the progress; a message, when there is one, is shown to the user.
     */
    protected void onLoginFailed(View view, String message) {
        endProgress(view);
        if (message != null) {
            Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    protected boolean isConnected() {
        if (!NetworkUtil.isOnline()) {
            Toast.makeText(getBaseContext(), "No internet connection, please try again later.", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    protected void registerBaseActivityReceiver() {
        // The receiver ignores the intent's contents and only finishes this activity.
        baseActivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        IntentFilter filter = new IntentFilter(FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION);
        // From Android 13 an export flag is passed; with RECEIVER_NOT_EXPORTED only broadcasts
        // sent by this app itself, such as the one from closeAllActivities, reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(baseActivityReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(baseActivityReceiver, filter);
        }
    }

    protected void unRegisterBaseActivityReceiver() {
        if (baseActivityReceiver != null) {
            unregisterReceiver(baseActivityReceiver);
            baseActivityReceiver = null;
        }
    }

    /**
     * Finishes every activity that has its receiver registered at that moment, including this one
     * if it registered.
     */
    protected void closeAllActivities() {
        sendBroadcast(new Intent(FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION));
    }

    /**
     * A random colour of the array "mdcolor_" + shade, e.g. mdcolor_400; grey without one.
     */
    protected int getRandomMaterialColor(String shade) {
        // getIdentifier returns 0 when no array of that name exists, e.g. for a shade string with
        // no matching mdcolor_ array.
        int arrayId = getResources().getIdentifier("mdcolor_" + shade, "array", getPackageName());
        if (arrayId == 0) {
            return Color.GRAY;
        }
        TypedArray colors = getResources().obtainTypedArray(arrayId);
        // Math.random() is in [0, 1), so the index runs from 0 to length - 1; with 10 colours and
        // a draw of 0.73 it picks index 7.
        int color = colors.getColor((int) (Math.random() * colors.length()), Color.GRAY);
        // The colour is read before recycle, since the TypedArray must not be used after it is
        // recycled.
        colors.recycle();
        return color;
    }
}
