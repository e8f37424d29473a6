/*
 * Keeps HTTP cookies in a PersistentCookieStore wrapped by a java.net.CookieManager that accepts
 * every cookie. It adds matching cookies to outgoing request headers and stores cookies taken from
 * responses. After storing, it passes the newly parsed cookies to registered listeners. init
 * builds the store before the manager, because the manager wraps the store. clearCookies empties
 * both this store and the WebView's own cookie store.
 */
package com.calrovia.commonlogic.protocolmanager;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieSyncManager;

import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.sdk.account.cookie.PersistentCookieStore;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProtocolCookieManager implements CookieStorage
{
    private PersistentCookieStore cookieStore = null;
    private CookieManager cookieManager = null;
    /**
     * Listeners are notified while the code holds this list's lock, so any code that changes the
     * list should lock on it too.
     */
    private ArrayList<CookieChangeListener> listeners = new ArrayList<CookieChangeListener>();

	public ProtocolCookieManager()
	{
	    init(ApplicationHolder.getApplication());
	}
    @Override
    public CookieManager getCookieManager()
    {
        // init creates only the pieces that are still null, so calling it again never replaces an
        // existing store.
        if (cookieManager == null)
        {
            init(ApplicationHolder.getApplication());
        }
        return cookieManager;
    }

    @Override
    public List<HttpCookie> getCookies(URI uri)
    {
        // Returning an empty list instead of null lets callers iterate without a null check.
        if(cookieStore != null)
        {
            return this.cookieStore.get(uri);
        }
        else {
            return new ArrayList<HttpCookie>();
        }
    }

    /**
     * 将uri中的cookie加到Header中
     */
    @Override
    public void addCookieHeaders(Map<String, String> headers, URI uri)
    {
        if (uri == null)//协议地址为空
        {
            return;
        }
        // Because the request header map passed in is empty, the CookieManager returns only the
        // cookie headers it builds for this URI.
        Map<String, List<String>> requestHeaders = new HashMap<String, List<String>>();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
            {
                // The CookieManager picks the cookies whose domain, path and expiry match the URI.
                Map<String, List<String>> cookeHeaders = getCookieManager().get(uri, requestHeaders);
                if (cookeHeaders != null)
                {
                    copyCookieHeaders(headers, cookeHeaders);//同步Cookie
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void clearCookies()
    {
        // Below API 21, CookieSyncManager must be created before getInstance and sync can be
        // called. The WebView cookie store and cookieStore are both cleared here.
        if (cookieStore != null) {
            cookieStore.removeAll();
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(ApplicationHolder.getApplication());
        }
        android.webkit.CookieManager cm = android.webkit.CookieManager.getInstance();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cm.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } else {
            cm.removeAllCookies(null);
            cm.flush();
        }
    }

    @Override
    public void storeCookies(URI uri, Map<String, List<String>> headers)
    {
        try {
            // The cookies are stored first and listeners are told afterwards. If anything throws,
            // the exception is logged and no listener is called.
            getCookieManager().put(uri, headers);
            // The headers are parsed again here, independently of what put accepted, so listeners
            // get every cookie named in Set-Cookie or Set-Cookie2.
            List<HttpCookie> cookies = parseCookies(headers);
            notifyListeners(uri, cookies);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyListeners(URI uri, List<HttpCookie> cookies) {
        // A response that carries no cookie headers notifies no one.
        if (cookies == null || cookies.isEmpty()) {
            return;
        }
        synchronized (listeners)
        {
            for (CookieChangeListener listener : listeners) {
                if (listener == null) {
                    continue;
                }
                listener.onCookiesChanged(uri, cookies);
            }
        }
    }


    /**
     * Synchronized so that two threads calling this for the first time cannot each create their
     * own store or manager.
     */
    private synchronized void init(Context context)
    {
        if (cookieStore == null)
        {
            cookieStore = new PersistentCookieStore(context);
        }
        if (cookieManager == null)
        {
            cookieManager = new CookieManager(cookieStore, CookiePolicy.ACCEPT_ALL);
        }
    }

    private List<HttpCookie> parseCookies(Map<String, List<String>> headers)
    {
        List<HttpCookie> cookies = new ArrayList<HttpCookie>();
        for (Map.Entry<String, List<String>> entry : headers.entrySet())
        {
            String headerKey = entry.getKey();
            // HttpURLConnection-style header maps use a null key for the status line, so that
            // entry is skipped.
            if (headerKey == null)
            {
                continue;
            }
            if (!headerKey.equalsIgnoreCase("Set-cookie2") && !headerKey.equalsIgnoreCase("Set-cookie"))
            {
                continue;
            }
            for (String headValue : entry.getValue())
            {
                try
                {
                    // One Set-Cookie2 value can hold several cookies, and parse returns all of
                    // them. A malformed value throws and is skipped, while the other values are
                    // still collected.
                    for (HttpCookie cookie : HttpCookie.parse(headValue))
                    {
                        cookies.add(cookie);
                    }
                }
                catch (Exception e)
                {
                    // 不关心
                }
            }
        }
        return cookies;
    }

    private void copyCookieHeaders(Map<String, String> dstHeaders, Map<String, List<String>> srcHeaders)
    {
        for (Map.Entry<String, List<String>> entry : srcHeaders.entrySet())
        {
            String key = entry.getKey();
            // Only Cookie and Cookie2 are copied. Their key spelling is kept as returned, and any
            // existing entry with that exact key is overwritten.
            if (!"Cookie".equalsIgnoreCase(key) && !"Cookie2".equalsIgnoreCase(key))
            {
                continue;
            }
            List<String> values = entry.getValue();
            if (values.isEmpty())
            {
                continue;
            }
            dstHeaders.put(key, joinValues(values));
        }
    }

    private String joinValues(List<String> cookies)
    {
        // For example, ["a=1", "b=2"] becomes "a=1; b=2", while a single value is returned
        // unchanged.
        if (cookies.size() == 1) {
            return cookies.get(0);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cookies.size(); i++) {
            if (i > 0) {
                sb.append("; ");
            }
            sb.append(cookies.get(i));
        }
        return sb.toString();
    }


}
