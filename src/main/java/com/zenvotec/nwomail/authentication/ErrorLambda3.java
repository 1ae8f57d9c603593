package com.zenvotec.nwomail.authentication;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenvotec.nwomail.requests.NwoApiResponse;

final class ErrorLambda3 implements Response.ErrorListener {
    private final Object obj;

    public ErrorLambda3(Object object) {
        this.obj = object;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // No type check happens in the constructor; a wrong target type surfaces only when an
        // error arrives.
        NWOServerAuthenticate.errorCallback3((NwoApiResponse)this.obj, error);
    }
}
