/*
 * Keeps the older package path working. The class adds nothing and passes all five constructor
 * arguments unchanged to the JsonRequest in the http package.
 */
package com.calrovia.commonlogic.request;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * The JSON request under its older package name.
 */
public class JsonRequest extends com.calrovia.commonlogic.http.JsonRequest {

    public JsonRequest(int method, String url, JSONObject jsonRequest,
                       Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }
}
