package com.zenvotec.nwomail.authentication;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenvotec.nwomail.requests.NwoApiResponse;

final class ErrorLambda2 implements Response.ErrorListener {
    private final Object obj;

    public ErrorLambda2(Object object) {
        this.obj = object;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // The target is stored as Object, so a non-NwoApiResponse value fails with
        // ClassCastException here.
        NWOServerAuthenticate.errorCallback2((NwoApiResponse)this.obj, error);
    }
}
