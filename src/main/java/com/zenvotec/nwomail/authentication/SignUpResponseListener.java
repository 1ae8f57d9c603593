/*
 * Passes a successful sign-up JSON response, with the NwoApiResponse given at construction, to
 * NWOServerAuthenticate.parsedSuccessCallback, which receives both unchanged each time Volley
 * delivers a response.
 */
package com.zenvotec.nwomail.authentication;

import com.android.volley.Response;
import com.zenvotec.nwomail.requests.NwoApiResponse;

import org.json.JSONObject;

final class SignUpResponseListener implements Response.Listener<JSONObject> {
    private final NwoApiResponse nwoApiResponse;

    public SignUpResponseListener(NwoApiResponse nwoApiResponse) {
        this.nwoApiResponse = nwoApiResponse;
    }

    @Override
    public final void onResponse(JSONObject response) {
        NWOServerAuthenticate.parsedSuccessCallback(nwoApiResponse, response);
    }
}
