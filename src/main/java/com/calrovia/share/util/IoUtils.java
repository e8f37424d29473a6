/*
 * Stream helpers: quiet closing, opening a GET connection with three-second timeouts, and reading
 * a whole stream into one string.
 */
package com.calrovia.share.util;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

public class IoUtils {
    public static final String TAG = "g";

    public static void closeQuietly(Closeable... closeables) {
        // Each closeable is tried in turn; a failure is printed and the rest are still closed,
        // with null entries skipped.
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception e) {
                    
                    e.printStackTrace();
                }
            }
        }
    }

    public static InputStream openStream(HttpURLConnection conn) throws IOException {
        conn.setRequestMethod("GET");
        conn.setReadTimeout(3000);
        conn.setConnectTimeout(3000);
        conn.setDoInput(true);
        conn.setRequestProperty("accept", "*/*");
        conn.setRequestProperty("connection", "Keep-Alive");
        // connect and getInputStream may throw IOException, for example on timeout or an HTTP
        // error status, and it propagates.
        conn.connect();
        return conn.getInputStream();
    }

    public static String readString(InputStream in) {
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(in));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bf.readLine()) != null) {
                // readLine strips line breaks and they are not re-added, so "a\nb" reads back as
                // "ab".
                sb.append(line);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(bf);
        }
        // Reached only after a read failure; success returns inside the try.
        return null;
    }
}
