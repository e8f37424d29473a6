/*
 * A UTF-8 JSON Volley request whose headers are only those added through addHeaders.
 */
package com.calrovia.commonlogic.http;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonUTF8Request;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * JSON request of the protocol layer: a UTF-8 JSON request carrying the request's own headers.
 */
public class JsonRequest extends JsonUTF8Request {

    private final Map<String, String> mHeaders = new HashMap<String, String>();

    public JsonRequest(int method, String url, JSONObject jsonRequest,
                       Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    public void addHeaders(Map<String, String> headers) {
        mHeaders.putAll(headers);
    }

    @Override
    public Map<String, String> getHeaders() {
        // The live map is returned, not a copy; a key added twice keeps the later value, and with
        // no addHeaders call the map is empty.
        return mHeaders;
    }
}
