package com.zenvotec.nwomail.authentication;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenvotec.nwomail.requests.NwoApiResponse;

final class ErrorLambda1 implements Response.ErrorListener {
    private final Object obj;

    public ErrorLambda1(Object object) {
        this.obj = object;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // The target is stored untyped; anything but an NwoApiResponse throws ClassCastException
        // here, not at construction.
        NWOServerAuthenticate.errorCallback1((NwoApiResponse)this.obj, error);
    }
}
