/*
 * Volley JSON request that sends each call with a JSON content type and a "Token"-style
 * Authorization header built from the stored auth token. The token comes from the second
 * constructor or from setAuthToken.
 */
package com.zenvotec.nwomail.requests;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NwoApiJsonRequest extends JsonObjectRequest {

    private String authToken;

    /**
     * Takes an explicit HTTP method and leaves authToken unset, so setAuthToken must be called
     * before Volley reads the headers.
     */
    public NwoApiJsonRequest(int method, String url, JSONObject jsonRequest,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    public NwoApiJsonRequest(String authToken, String url, JSONObject jsonRequest,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Volley's constructor without a method uses GET when jsonRequest is null and POST
        // otherwise.
        super(url, jsonRequest, listener, errorListener);
        this.authToken = authToken;
    }

    public NwoApiJsonRequest(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener) {
        super(url, jsonRequest, listener, errorListener);

    }

    /**
     * Volley calls this when the request is performed, so the token used is whatever is stored at
     * that moment. The returned map is built fresh and does not merge headers from the superclass.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();

        String tokenHeader = "Token " + authToken;
        params.put("Content-Type", "application/json");
        params.put("Authorization", tokenHeader);
        return params;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }
}
