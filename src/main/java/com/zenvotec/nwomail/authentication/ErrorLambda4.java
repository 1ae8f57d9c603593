package com.zenvotec.nwomail.authentication;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenvotec.nwomail.requests.NwoApiResponse;

final class ErrorLambda4 implements Response.ErrorListener {
    private final Object obj;

    public ErrorLambda4(Object object) {
        this.obj = object;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // The target is stored untyped; anything but an NwoApiResponse throws ClassCastException
        // here, not at construction.
        NWOServerAuthenticate.errorCallback4((NwoApiResponse)this.obj, error);
    }
}
