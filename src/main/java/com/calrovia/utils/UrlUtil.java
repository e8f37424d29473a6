/*
 * Helpers that append query parameters to a URL with Android's Uri builder and take the host from
 * a URL with java.net.URL, plus a test method that logs sample results.
 */
package com.calrovia.utils;

import android.net.Uri;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UrlUtil {

    private static final String TAG = "UrlUtil";

    public static String appendUrlWithParameter(String url, String key,
            String value) {
        // Wraps the single pair in a one-entry map and reuses the map version.
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put(key, value);
        return appendUrlWithParameter(url, parameters);
    }

    /**
     * 将参数追加到URL中
     * @param url
     *            需要填充参数的url
     * @param parameters
     *            需要追加的参数
     * @return 返回追加参数后的url, 如果url是空，返回null
     */
    public static String appendUrlWithParameter(String url, Map<String, Object> parameters) {
        String result = null;
        // A null or empty url returns null before any parsing.
        if (StringUtil.isEmptyOrNull(url)) {
            return result;
        } else {
            Uri uri = Uri.parse(url);
            Uri.Builder uriBuilder = uri.buildUpon();
            /* 添加参数 (bug: 如果url中含有同名的参数不会被替换) */
            Set<Map.Entry<String, Object>> entrySet = parameters.entrySet();
            Iterator<Map.Entry<String, Object>> iterator = entrySet.iterator();
            // Parameters are appended in HashMap iteration order, which need not match the order
            // they were put in. A null value throws NullPointerException at toString.
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                String key = entry.getKey();
                Object value = entry.getValue();
                // appendQueryParameter encodes key and value, and adds to any query already
                // present.
                uriBuilder.appendQueryParameter(key, value.toString());
            }
            result = uriBuilder.toString();
        }

        return result;
    }

    /**
     * Returns null when the string cannot be parsed as a URL; "h/a" with no scheme fails and
     * yields null.
     */
    public static String getUrlHost(String urlString) {
        String host = null;
        try {
            URL url = new URL(urlString);
            if (url != null) {
                host = url.getHost();
            }
        } catch (MalformedURLException e) {
            LSLog.w(TAG, String.format("MalformedURLException url: %s", urlString));
        }
        return host;
    }
    
    /**
     * Logs results for URLs without a query, with a trailing "?" or "&", with a fragment, without
     * a scheme, and with null, which logs "null: null".
     */
    public static void test() {
        log("===getUrlHost===");
        log(getUrlHost("http://hk.qq.com"));

        log("===appendUrlWithParameter===");
        log(appendUrlWithParameter(
                "http://hkwl.qq.com/abc/index.php", "p1", "pv1"));
        log(appendUrlWithParameter(
                "http://hkwl.qq.com/abc/index.php?", "p1", "pv1"));
        log(appendUrlWithParameter(
                "http://hkwl.qq.com/abc/index.php?p0=1", "p1", "pv1"));
        log(appendUrlWithParameter(
                "http://hkwl.qq.com/abc/index.php?p0=1&", "p1", "pv1"));
        log(appendUrlWithParameter(
                "http://hkwl.qq.com/abc/index.php?p0=1&#fragment", "p1", "pv1"));
        log(appendUrlWithParameter("hkwl.qq.com/abc/index.php?p0=1", "p1",
                "pv1"));
        log(appendUrlWithParameter("com/abc/index.php?p0=1", "p1", "pv1"));

        log("null: " + appendUrlWithParameter(null, "p1",
                "pv1"));
    }

    private static void log(String msg) {
        LSLog.i(TAG, msg);
    }
}
