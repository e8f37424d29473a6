/*
 * Downloads the body of an http or https URL as a string through IoUtils. It returns null for a
 * null, empty or non-http URL, and for any exception, which is logged. An https URL gets a fresh
 * TLS SSLContext before the stream opens, and the finally block disconnects the connection. The
 * connection is kept in a field between openStream and disconnect, so one instance must not run
 * two fetches at once.
 */
package com.calrovia.share.net;

import android.text.TextUtils;

import com.calrovia.share.util.IoUtils;
import com.calrovia.share.util.ShareValidator;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class HttpFetcher {

    private static final String TAG = "a";

    private HttpURLConnection connection;

    public String fetch(String url) {
        if (TextUtils.isEmpty(url)
                || !url.startsWith("http")) {
            return null;
        }
        try {
            return IoUtils.readString(openStream(url, isHttps(url)));
        } catch (Exception e) {
            ShareValidator.logError(TAG, e.getMessage());
        } finally {
            disconnect();
        }
        return null;
    }

    private void disconnect() {
        if (connection != null) {
            connection.disconnect();
        }
    }

    private InputStream openStream(String url, boolean secure) throws Exception {
        connection = (HttpURLConnection) new URL(url).openConnection();
        if (secure) {
            configureTls(connection);
        }
        return IoUtils.openStream(connection);
    }

    private boolean isHttps(String url) {
        return url.startsWith("https");
    }

    // Uses the platform's default trust managers and hostname verification
    private void configureTls(HttpURLConnection connection) throws Exception {
        // The cast holds because openStream calls this only for URLs starting with https, which
        // URL opens as an HttpsURLConnection.
        HttpsURLConnection urlConnection = (HttpsURLConnection) connection;
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, null,
                new SecureRandom());
        urlConnection.setSSLSocketFactory(sslContext.getSocketFactory());
    }
}
