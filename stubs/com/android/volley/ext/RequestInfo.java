/*
 * Stand-in for the app's Volley fork: com.android.volley.ext.RequestInfo, the URL and headers of a
 * request to be made.
 */
package com.android.volley.ext;

import java.util.HashMap;
import java.util.Map;

public class RequestInfo {
    public String url;
    private final Map<String, String> headers = new HashMap<String, String>();

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }
}
