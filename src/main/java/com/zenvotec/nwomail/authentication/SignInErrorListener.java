/*
 * Passes a Volley error from the sign-in request, with the NwoApiResponse given at construction,
 * to NWOServerAuthenticate.signInErrorCallback, which receives both unchanged on every call.
 */
package com.zenvotec.nwomail.authentication;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenvotec.nwomail.requests.NwoApiResponse;

final class SignInErrorListener implements Response.ErrorListener {
    private final NwoApiResponse nwoApiResponse;

    public SignInErrorListener(NwoApiResponse nwoApiResponse) {
        this.nwoApiResponse = nwoApiResponse;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        NWOServerAuthenticate.signInErrorCallback(nwoApiResponse, error);
    }
}
