/*
 * Stand-in for the app's Volley fork: IVolleyHeadsResponse, told the headers of every response
 * HurlStack receives (the app keeps the cookies of them).
 */
package com.android.volley;

import java.net.URI;
import java.util.List;
import java.util.Map;

public interface IVolleyHeadsResponse {
    void onResponseHeads(URI uri, Map<String, List<String>> headers);
}
