/*
 * Owns one lazily created Volley request queue and tags each added request so that groups of
 * requests can be cancelled together. init must be called first, since the queue is built from the
 * stored application context.
 */
package com.calrovia.component.usermanager.net;

import android.content.Context;
import android.support.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyUtil {

    private static Context mContext;
    private volatile static RequestQueue requestQueue;

    private final static String SERVER_API_TAG = "server_api_tag";

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    private static RequestQueue getQueue() {
        if (requestQueue == null) {
            synchronized (VolleyUtil.class) {
                if (requestQueue == null) {
                    requestQueue = Volley.newRequestQueue(mContext);
                }
            }
        }
        return requestQueue;
    }

    public static void addToRequestQueue(Request req) {
        // Requests added without a tag get the default tag, which is the only tag cancelAll
        // targets.
        req.setTag(SERVER_API_TAG);
        getQueue().add(req);
    }

    public static void addToRequestQueue(Request req, @NonNull Object tag) {
        req.setTag(tag);
        getQueue().add(req);
    }

    /**
     * Requests queued with a custom tag are not affected; cancelRequest cancels those.
     */
    public static void cancelAll() {
        getQueue().cancelAll(SERVER_API_TAG);
    }

    public static void cancelRequest(@NonNull Object tag) {
        getQueue().cancelAll(tag);
    }

}
