/*
 * Sends account requests to the mail web API through the shared NwoRequestSingleton Volley queue
 * and reports each outcome to a caller-supplied NwoApiResponse. Each public method builds a JSON
 * body or an NwoApiJsonRequest carrying the auth token, attaches a listener pair built around the
 * same NwoApiResponse, queues it and returns at once, so the answer always arrives later. The
 * static callbacks turn a result into onSuccess or onError. The error callbacks pass the HTTP
 * status, or 0 when no response came back, plus the body when it parses as JSON.
 */
package com.zenvotec.nwomail.authentication;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenvotec.nwomail.exceptions.NwoApiException;
import com.zenvotec.nwomail.requests.NwoApiJsonRequest;
import com.zenvotec.nwomail.requests.NwoApiResponse;
import com.zenvotec.nwomail.util.NwoRequestSingleton;

import org.json.JSONException;
import org.json.JSONObject;

public class NWOServerAuthenticate implements ServerAuthenticate {
    private static String TAG = NWOServerAuthenticate.class.getSimpleName();
    /***
     * Host of the mail web API.
     */
    public static String NWO_MAIL_DOMAIN = "webmail.company.example";

    /**
     * The URLs are built once, at class load, from NWO_MAIL_DOMAIN; that field is public and not
     * final, but changing it later does not change these strings.
     */
    private static String API_URL = "https://" + NWO_MAIL_DOMAIN + "/nwomail/api/v1";
    private static String API_VALIDATE_TOKEN_URL = API_URL + "/validate/";
    private static String API_SIGN_IN_URL = API_URL + "/login/";
    private static String API_SIGN_OUT_URL = API_URL + "/logout/";
    private static String API_SIGN_UP_URL = API_URL + "/register/";
    private static String API_USER_DETAIL_URL = API_URL + "/user/";




    /***
     * Called on sign in API request success.
     */
    static void signInSuccessCallback(NwoApiResponse nwoApiResponse, JSONObject response) {
        // Any response that reaches this callback counts as a successful sign-in; the body is not
        // checked, and the caller must read it.
        nwoApiResponse.onSuccess(true, response);
    }

    /***
     * Called on sign in request error
     */
    static void signInErrorCallback(NwoApiResponse nwoApiResponse, VolleyError volleyError) {
        // 0 is the code for "no HTTP response at all", the case where networkResponse is null,
        // such as a timeout or no connection. For example, a 401 with body {"detail":"x"} gives
        // onError(401, {"detail":"x"}, error), and a 500 with an HTML page gives onError(500,
        // null, error).
        int errorCode = 0;
        JSONObject jsonObject = null;
        if (volleyError.networkResponse != null) {
            errorCode = volleyError.networkResponse.statusCode;
            try {
                // The body bytes are decoded with the platform default charset; any parse failure
                // is swallowed and only leaves jsonObject null, so onError is still called.
                jsonObject = new JSONObject(new String(volleyError.networkResponse.data));
            } catch (Exception e) {
                // body is not JSON, pass null
            }
        }
        nwoApiResponse.onError(errorCode, jsonObject, volleyError);
    }

    /***
     * Called on sign out API request success.
     */
    static void signOutSuccessCallback(NwoApiResponse nwoApiResponse, JSONObject response) {
        // Sign-out success is likewise reported as true without looking at the response.
        nwoApiResponse.onSuccess(true, response);
    }

    /***
     * Called on sign out request error
     */
    static void signOutErrorCallback(NwoApiResponse nwoApiResponse, VolleyError volleyError) {
        // Same handling as signInErrorCallback: status 0 means no response, and the body is null
        // unless it is JSON.
        int errorCode = 0;
        JSONObject jsonObject = null;
        if (volleyError.networkResponse != null) {
            errorCode = volleyError.networkResponse.statusCode;
            try {
                jsonObject = new JSONObject(new String(volleyError.networkResponse.data));
            } catch (Exception e) {
                // body is not JSON, pass null
            }
        }
        nwoApiResponse.onError(errorCode, jsonObject, volleyError);
    }


    /***
     * Called on sign up request success; reports the "success" flag of the response.
     */
    static void parsedSuccessCallback(NwoApiResponse nwoApiResponse, JSONObject response) {
        // Unlike the other success callbacks, this one reports the server's own flag: {"success":
        // true} gives onSuccess(true, ...) and {"success": false} gives onSuccess(false, ...).
        try {
            nwoApiResponse.onSuccess(response.getBoolean("success"), response);
        } catch (JSONException js) {
            // A missing "success" field, or one that cannot be read as a boolean, is still
            // reported through onSuccess, with false, not through onError, so callers must check
            // the flag.
            nwoApiResponse.onSuccess(false, response);
        }
    }

    /***
     * Called on sign up request error
     */
    static void signUpErrorCallback(NwoApiResponse nwoApiResponse, VolleyError volleyError) {
        // Same handling as signInErrorCallback.
        int errorCode = 0;
        JSONObject jsonObject = null;
        if (volleyError.networkResponse != null) {
            errorCode = volleyError.networkResponse.statusCode;
            try {
                jsonObject = new JSONObject(new String(volleyError.networkResponse.data));
            } catch (Exception e) {
                // body is not JSON, pass null
            }
        }
        nwoApiResponse.onError(errorCode, jsonObject, volleyError);
    }

    /***
     * Called on invitation code validation success.
     */
    static void validateNwoKeySuccessCallback(NwoApiResponse nwoApiResponse, JSONObject response) {
        // A response that reaches this callback is taken as an accepted key; the body is passed on
        // unchecked.
        nwoApiResponse.onSuccess(true, response);
    }

    /***
     * Called on user profile request error.
     */
    static void userProfileErrorCallback(NwoApiResponse nwoApiResponse, VolleyError volleyError) {
        // Same handling as signInErrorCallback.
        int errorCode = 0;
        JSONObject jsonObject = null;
        if (volleyError.networkResponse != null) {
            errorCode = volleyError.networkResponse.statusCode;
            try {
                jsonObject = new JSONObject(new String(volleyError.networkResponse.data));
            } catch (Exception e) {
                // body is not JSON, pass null
            }
        }
        nwoApiResponse.onError(errorCode, jsonObject, volleyError);
    }

    /***
     * Called on user profile request success.
     */
    static void userProfileSuccessCallback(NwoApiResponse nwoApiResponse, JSONObject response) {
        // Profile data is handed over as raw JSON; any parsing is left to the NwoApiResponse.
        nwoApiResponse.onSuccess(true, response);
    }

    /***
     * Called on invitation code validation error.
     */

    static void validateNwoKeyErrorCallback(NwoApiResponse nwoApiResponse, VolleyError volleyError) {
        // Same handling as signInErrorCallback.
        int errorCode = 0;
        JSONObject jsonObject = null;
        if (volleyError.networkResponse != null) {
            errorCode = volleyError.networkResponse.statusCode;
            try {
                jsonObject = new JSONObject(new String(volleyError.networkResponse.data));
            } catch (Exception e) {
                // body is not JSON, pass null
            }
        }
        nwoApiResponse.onError(errorCode, jsonObject, volleyError);
    }

    /***
     * Executes request
     */
    @Override
    public void signIn(String username, String password, NwoApiResponse nwoApiResponse)
            throws NwoApiException {
        // With a non-null body, Volley's four-argument JsonObjectRequest sends a POST carrying
        // this object as JSON. The caller's username goes in the "email" field.
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("email", username);
            requestObject.put("password", password);
        } catch (JSONException e) {
            throw new NwoApiException("Error parsing username or password...", e);
        }


        // Create the request.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (API_SIGN_IN_URL, requestObject, new SignInResponseListener(nwoApiResponse), new SignInErrorListener(nwoApiResponse));
        // Add the request to the RequestQueue and make request.
        NwoRequestSingleton.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /***
     * Excutes Request.
     */
    @Override
    public void signOut(String authToken, NwoApiResponse nwoApiResponse)
            throws NwoApiException {


        // Logout is an explicit POST with no body; the token travels through setAuthToken rather
        // than in a JSON field.
        NwoApiJsonRequest nwoApiJsonRequest = new NwoApiJsonRequest(Request.Method.POST, API_SIGN_OUT_URL, null, new SignOutResponseListener(nwoApiResponse), new SignOutErrorListener(nwoApiResponse));
        // The token is set before queuing because Volley may dispatch the request on a worker
        // thread as soon as it is added.
        nwoApiJsonRequest.setAuthToken(authToken);
        NwoRequestSingleton.getInstance().addToRequestQueue(nwoApiJsonRequest);

    }

    /***
     * Sign up for nwo-mail API
     */
    @Override
    public void signUp(String firstname, String lastname, String username, String password, String dob,
                       String gender, String nwokey, NwoApiResponse nwoApiResponse) throws NwoApiException {
        // Fewer arguments fill more fields: the one username fills both "username" and "email",
        // and the one password fills both "password1" and "password2".
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("first_name", firstname);
            requestObject.put("last_name", lastname);
            requestObject.put("username", username);
            requestObject.put("email", username);
            requestObject.put("password1", password);
            requestObject.put("password2", password);
            // dob and gender are sent exactly as given; no format is checked here.
            requestObject.put("date_of_birth", dob);
            requestObject.put("gender", gender);
            requestObject.put("nwo_key", nwokey);
        } catch (JSONException e) {
            throw new NwoApiException("Error parsing values to sign up...", e);
        }


        // Create the request.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (API_SIGN_UP_URL, requestObject, new SignUpResponseListener(nwoApiResponse), new SignUpErrorListener(nwoApiResponse));
        // Add the request to the RequestQueue and make request.
        NwoRequestSingleton.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /***
     * Requests the user profile
     */
    @Override
    public void userProfile(String authToken, NwoApiResponse nwoApiResponse) throws NwoApiException {


        // The token goes into the constructor here and no HTTP method is passed, so the verb comes
        // from this NwoApiJsonRequest overload.
        NwoApiJsonRequest nwoApiJsonRequest = new NwoApiJsonRequest(authToken, API_USER_DETAIL_URL, null, new UserProfileResponseListener(nwoApiResponse), new UserProfileErrorListener(nwoApiResponse));
        NwoRequestSingleton.getInstance().addToRequestQueue(nwoApiJsonRequest);
    }

    /***
     * Validate nwo key
     */
    @Override

    public void validateNwoKey(String nwokey, NwoApiResponse nwoApiResponse) throws NwoApiException {
        // Key validation needs no auth token; the key travels in the JSON body, which makes this a
        // POST like sign-in.
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("nwo_key", nwokey);
        } catch (JSONException e) {
            throw new NwoApiException("Invalid Nwo Key...", e);
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (API_VALIDATE_TOKEN_URL, requestObject, new ValidateNwoKeyResponseListener(nwoApiResponse), new ValidateNwoKeyErrorListener(nwoApiResponse));
        NwoRequestSingleton.getInstance().addToRequestQueue(jsonObjectRequest);
    }

}
