/*
 * Callback pair for API calls: success with a flag and JSON, or failure with a code, JSON and
 * Volley error.
 */
package com.zenvotec.nwomail.requests;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface NwoApiResponse {

    void onSuccess(boolean result, JSONObject jsonObject);

    void onError(int code, JSONObject jsonObject, VolleyError error);
}
