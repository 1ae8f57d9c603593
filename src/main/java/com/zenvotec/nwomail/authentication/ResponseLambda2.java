package com.zenvotec.nwomail.authentication;

import com.android.volley.Response;
import com.zenvotec.nwomail.requests.NwoApiResponse;

import org.json.JSONObject;

final class ResponseLambda2 implements Response.Listener {
    private final Object obj;

    public ResponseLambda2(Object object) {
        this.obj = object;
    }

    @Override
    public final void onResponse(Object object) {
        // Raw listener: the request must deliver a JSONObject, or this cast throws
        // ClassCastException on delivery.
        NWOServerAuthenticate.successCallback2((NwoApiResponse)this.obj, (JSONObject)object);
    }
}
