/*
 * Cookies are held in memory in a map from host to list and mirrored to SharedPreferences as one
 * JSON array per host key. The constructor loads every key, add and remove rewrite the touched
 * host's array, and removeAll clears both. A second map keeps the absolute expiry time of cookies
 * that have a max age, so encode can save that time and decode can turn it back into seconds left.
 * Every public method is synchronized on the store.
 */
package com.calrovia.sdk.account.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A java.net.CookieStore kept per host in SharedPreferences, so the sign-in cookies outlive the
 * process. Expired cookies are dropped when read.
 */
public class PersistentCookieStore implements CookieStore {

    private static final String COOKIE_PREFS = "CookiePrefsFile";

    private final SharedPreferences prefs;
    private final Map<String, List<HttpCookie>> cookies = new HashMap<String, List<HttpCookie>>();
    /**
     * Keyed by identity because HttpCookie equality compares name, domain and path, so two
     * distinct cookie objects would otherwise share one expiry entry.
     */
    private final Map<HttpCookie, Long> expiries = new IdentityHashMap<HttpCookie, Long>();

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            cookies.put(entry.getKey(), decode(String.valueOf(entry.getValue())));
        }
    }

    private static String hostOf(URI uri, HttpCookie cookie) {
        if (cookie != null && cookie.getDomain() != null) {
            String domain = cookie.getDomain();
            // A leading dot is stripped, so ".example.com" and "example.com" share one key. With
            // no cookie domain the URI host is used, and with neither the key is empty.
            return domain.startsWith(".") ? domain.substring(1) : domain;
        }
        return uri == null || uri.getHost() == null ? "" : uri.getHost();
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        String host = hostOf(uri, cookie);
        List<HttpCookie> list = cookies.get(host);
        if (list == null) {
            list = new ArrayList<HttpCookie>();
            cookies.put(host, list);
        }
        // Any cookie already stored for this host with the same name, compared case-sensitively,
        // is replaced and loses its expiry entry.
        for (Iterator<HttpCookie> it = list.iterator(); it.hasNext(); ) {
            HttpCookie old = it.next();
            if (old.getName().equals(cookie.getName())) {
                it.remove();
                expiries.remove(old);
            }
        }
        // An already expired cookie is not stored, so adding one only deletes the earlier cookie
        // of that name.
        if (!cookie.hasExpired()) {
            if (cookie.getMaxAge() >= 0) {
                long now = System.currentTimeMillis();
                // A negative max age, such as a session cookie's -1, gets no expiry. Otherwise the
                // guard caps the sum at Long.MAX_VALUE; for example, a max age of 3600 is kept as
                // now + 3,600,000 ms.
                expiries.put(cookie, cookie.getMaxAge() > (Long.MAX_VALUE - now) / 1000
                        ? Long.MAX_VALUE : now + cookie.getMaxAge() * 1000L);
            }
            list.add(cookie);
        }
        prefs.edit().putString(host, encode(list)).apply();
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        List<HttpCookie> result = new ArrayList<HttpCookie>();
        String host = uri.getHost();
        if (host == null) {
            return result;
        }
        for (Map.Entry<String, List<HttpCookie>> entry : cookies.entrySet()) {
            String domain = entry.getKey();
            // Domains match by suffix: a request to "api.example.com" gets cookies kept under
            // "api.example.com" and "example.com", but not under "ample.com". Expired cookies are
            // skipped but stay stored.
            if (host.equals(domain) || host.endsWith("." + domain)) {
                for (HttpCookie cookie : entry.getValue()) {
                    if (!cookie.hasExpired()) {
                        result.add(cookie);
                    }
                }
            }
        }
        return result;
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        List<HttpCookie> result = new ArrayList<HttpCookie>();
        for (List<HttpCookie> list : cookies.values()) {
            for (HttpCookie cookie : list) {
                if (!cookie.hasExpired()) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }

    @Override
    public synchronized List<URI> getURIs() {
        List<URI> uris = new ArrayList<URI>();
        for (String host : cookies.keySet()) {
            uris.add(URI.create("http://" + host));
        }
        return uris;
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        String host = hostOf(uri, cookie);
        List<HttpCookie> list = cookies.get(host);
        // Removal from the list uses HttpCookie equality, so an equal but distinct cookie object
        // removes the stored one.
        if (list == null || !list.remove(cookie)) {
            return false;
        }
        prefs.edit().putString(host, encode(list)).apply();
        return true;
    }

    @Override
    public synchronized boolean removeAll() {
        // Returns true when any host key was present, even one whose list is empty.
        boolean had = !cookies.isEmpty();
        cookies.clear();
        expiries.clear();
        prefs.edit().clear().apply();
        return had;
    }

    private String encode(List<HttpCookie> list) {
        JSONArray array = new JSONArray();
        try {
            for (HttpCookie cookie : list) {
                JSONObject o = new JSONObject();
                o.put("name", cookie.getName());
                o.put("value", cookie.getValue());
                o.put("domain", cookie.getDomain());
                o.put("path", cookie.getPath());
                o.put("maxAge", cookie.getMaxAge());
                Long expiresAt = expiries.get(cookie);
                if (expiresAt != null) {
                    o.put("expiresAt", expiresAt.longValue());
                }
                o.put("secure", cookie.getSecure());
                array.put(o);
            }
        } catch (JSONException e) {
            // names and values are strings and numbers: put does not fail
        }
        return array.toString();
    }

    private List<HttpCookie> decode(String text) {
        List<HttpCookie> list = new ArrayList<HttpCookie>();
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // A missing name throws and ends the loop: cookies decoded before it are kept, and
                // later ones in the same array are not.
                HttpCookie cookie = new HttpCookie(o.getString("name"), o.optString("value"));
                if (o.has("domain")) {
                    cookie.setDomain(o.optString("domain"));
                }
                if (o.has("path")) {
                    cookie.setPath(o.optString("path"));
                }
                cookie.setMaxAge(o.optLong("maxAge", -1));
                cookie.setSecure(o.optBoolean("secure"));
                if (o.has("expiresAt")) {
                    long expiresAt = o.optLong("expiresAt");
                    // The saved absolute time becomes the seconds left from now; for example,
                    // 90,500 ms ahead gives 90. A cookie at or past its time is skipped, so
                    // expired cookies vanish on load.
                    long left = (expiresAt - System.currentTimeMillis()) / 1000;
                    if (left <= 0) {
                        continue;
                    }
                    cookie.setMaxAge(left);
                    // The original absolute time is kept rather than recomputed, so saving again
                    // does not shift it.
                    expiries.put(cookie, expiresAt);
                }
                list.add(cookie);
            }
        } catch (JSONException e) {
            // a damaged entry is dropped
        }
        return list;
    }
}
