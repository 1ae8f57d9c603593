package com.zenvotec.nwomail.authentication;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenvotec.nwomail.requests.NwoApiResponse;

final class ErrorLambda5 implements Response.ErrorListener {
    private final Object obj;

    public ErrorLambda5(Object object) {
        this.obj = object;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // The target is stored as Object, so a non-NwoApiResponse value fails with
        // ClassCastException here.
        NWOServerAuthenticate.errorCallback5((NwoApiResponse)this.obj, error);
    }
}
