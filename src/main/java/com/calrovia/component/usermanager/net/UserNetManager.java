/*
 * Sends GET and POST JSON requests through the shared Volley queue and reports every outcome to
 * the callback as a single JSON string. On success the server's JSON object is passed through. On
 * failure a built object with code 404 and a message from NetErrorMsg is passed instead, so
 * callers parse one shape for both cases.
 */
package com.calrovia.component.usermanager.net;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonUTF8Request;
import com.calrovia.component.usermanager.net.callback.NetRequestResult;
import com.calrovia.component.usermanager.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class UserNetManager {

    /**
     * The request carries no body and gets the default tag, so VolleyUtil.cancelAll can cancel it.
     */
    public static void get(String url, final NetRequestResult callback) {

        VolleyUtil.addToRequestQueue(new JsonUTF8Request(Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(Request<JSONObject> request, JSONObject response) {
                        if (callback != null) {
                            callback.onResult(response.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(Request<?> request, VolleyError error) {
                        if (callback != null) {
                            // The code is 404 for every failure kind, timeout or server error
                            // alike; only msg tells them apart.
                            JSONObject result = new JSONObject();
                            try {
                                result.put("code", 404);
                                result.put("msg", NetErrorMsg.getErrorMsg(error));
                                callback.onResult(result.toString());
                            } catch (JSONException e) {
                                // If building the error object fails, the callback is not called.
                                e.printStackTrace();
                            }
                        }
                    }
                }));
    }


    /**
     * jsonObject is the request body as JSON text. A null or empty string sends an empty object,
     * so "" becomes {}.
     */
    public static void post(String url, String jsonObject, final NetRequestResult callback) {
        try {
            JSONObject data;

            if (TextUtils.isEmpty(jsonObject)) {
                data = new JSONObject();
            } else {
                // Malformed text throws here and the outer catch prints it. In that case no
                // request is queued and the callback never runs.
                data = new JSONObject(jsonObject);
            }

            Log.i("UserNetManager", "url = " + url);
            Log.i("UserNetManager", "data = " + data.toString());
            VolleyUtil.addToRequestQueue(new JsonUTF8Request(Request.Method.POST,
                    url,
                    data,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(Request<JSONObject> request, JSONObject response) {
                            // Success responses are logged in full before being handed on.
                            Logger.logInfo("Response:" + response.toString());
                            if (callback != null) {
                                callback.onResult(response.toString());
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(Request<?> request, VolleyError error) {
                            if (callback != null) {
                                JSONObject result = new JSONObject();
                                try {
                                    // Same error shape as in get, so both methods report failures
                                    // alike.
                                    result.put("code", 404);
                                    result.put("msg", NetErrorMsg.getErrorMsg(error));
                                    callback.onResult(result.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
