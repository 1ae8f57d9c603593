/*
 * Passes a Volley error from the user profile request, with the NwoApiResponse given at
 * construction, to NWOServerAuthenticate.userProfileErrorCallback, which receives both unchanged
 * each time Volley reports a failure.
 */
package com.zenvotec.nwomail.authentication;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenvotec.nwomail.requests.NwoApiResponse;

final class UserProfileErrorListener implements Response.ErrorListener {
    private final NwoApiResponse nwoApiResponse;

    public UserProfileErrorListener(NwoApiResponse nwoApiResponse) {
        this.nwoApiResponse = nwoApiResponse;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        NWOServerAuthenticate.userProfileErrorCallback(nwoApiResponse, error);
    }
}
