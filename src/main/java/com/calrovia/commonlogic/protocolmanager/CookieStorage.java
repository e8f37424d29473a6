/*
 * Contract for a cookie store that records cookies from response headers per URI, returns them per
 * URI or through a java.net.CookieManager, adds them to request headers, and can be cleared.
 */
package com.calrovia.commonlogic.protocolmanager;

import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;
import java.util.Map;

public interface CookieStorage {
    /**
     * 存储cookies
     */
    public void storeCookies(URI uri, Map<String, List<String>> map);

    /**
     * 获取CookieManager
     */
    public CookieManager getCookieManager();

    /**
     * 获取cookies
     */
    public List<HttpCookie> getCookies(URI uri);


    /**
     * 添加Header信息
     */
    void addCookieHeaders(Map<String, String> headers, URI uri);

    /**
     * 清除cookies
     */
    void clearCookies();

    /**
     * Alias for clearCookies.
     */
    default void clear() {
        clearCookies();
    }
}
