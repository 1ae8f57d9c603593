/*
 * Passes a Volley error from the sign-up request, with the NwoApiResponse given at construction,
 * to NWOServerAuthenticate.signUpErrorCallback, which receives both unchanged each time Volley
 * reports a failure.
 */
package com.zenvotec.nwomail.authentication;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenvotec.nwomail.requests.NwoApiResponse;

final class SignUpErrorListener implements Response.ErrorListener {
    private final NwoApiResponse nwoApiResponse;

    public SignUpErrorListener(NwoApiResponse nwoApiResponse) {
        this.nwoApiResponse = nwoApiResponse;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        NWOServerAuthenticate.signUpErrorCallback(nwoApiResponse, error);
    }
}
