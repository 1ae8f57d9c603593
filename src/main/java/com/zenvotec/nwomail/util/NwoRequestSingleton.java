/*
 * Keeps one Volley RequestQueue for the whole process. The queue is built on the first getInstance
 * call from the application context, so every caller's requests share its worker threads and
 * cache.
 */
package com.zenvotec.nwomail.util;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zenvotec.nwomail.app.NwoApplication;

/**
 * The one Volley queue of the app, made on first use from the application context.
 */
public class NwoRequestSingleton {
    private static NwoRequestSingleton mInstance;
    private final RequestQueue mRequestQueue;

    private NwoRequestSingleton() {
        mRequestQueue = Volley.newRequestQueue(NwoApplication.getAppContext());
    }

    /**
     * Synchronized so that two threads calling at first use cannot build two queues.
     */
    public static synchronized NwoRequestSingleton getInstance() {
        if (mInstance == null) {
            mInstance = new NwoRequestSingleton();
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }
}
