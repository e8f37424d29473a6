/*
 * Wraps one HttpExchange for the handlers: the constructor takes the path, decodes the query into
 * a map, reads the whole body and, by Content-Type, parses it as a JSON object (any non-multipart
 * text starting with "{"), as multipart parts whose non-file values also go into body, or as a
 * urlencoded form. param() treats an empty value like a missing one, and require, longParam and
 * boolParam build on it. session() asks server.sessions once, keeps the answer in the session
 * field and throws 401 without one; userId reads it. token() tries the query, the header, the
 * accessToken2 and accessToken cookies, then param.
 */
package gz.calrovia.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend (see CalroviaServer): one request as the handlers see it. The
 * app sends its common parameters (appType, clientId, requestToken/ts/rnd, accessToken ...) in
 * the query string and its values as a JSON body (or a multipart form for uploads); param() looks
 * in the body first, then in the query.
 */
public class Call {
    /** One part of a multipart/form-data body. */
    public static class Part {
        public String name;
        public String fileName;
        public String contentType;
        public byte[] data;
    }

    public final CalroviaServer server;
    public final HttpExchange exchange;
    public final String method;
    public final String path;
    public final Map<String, String> query;
    public final JSONObject body;
    public final List<Part> parts = new ArrayList<>();
    private JSONObject session;

    /** The request's path; one that starts with a doubled slash (//bloodpressure/...) is read as one slash, not as a host. */
    static String path(java.net.URI uri) {
        return uri.getScheme() == null && uri.getAuthority() != null ? "/" + uri.getAuthority() + uri.getPath() : uri.getPath();
    }

    Call(CalroviaServer server, HttpExchange exchange) throws IOException {
        this.server = server;
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        this.path = path(exchange.getRequestURI());
        this.query = parseForm(exchange.getRequestURI().getRawQuery());
        byte[] raw = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        contentType = contentType == null ? "" : contentType.toLowerCase();
        JSONObject parsed = new JSONObject(true);
        String text = contentType.startsWith("multipart/") ? "" : new String(raw, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            parsed = JSON.parseObject(text);
        } else if (contentType.startsWith("multipart/form-data")) {
            parseMultipart(raw, exchange.getRequestHeaders().getFirst("Content-Type"));
            for (Part part : parts) {
                if (part.fileName == null) parsed.put(part.name, new String(part.data, StandardCharsets.UTF_8));
            }
        } else if (contentType.startsWith("application/x-www-form-urlencoded")) {
            parsed.putAll(parseForm(text));
        }
        this.body = parsed;
    }

    /** The value sent under key, from the body first, then from the query; null if absent or empty. */
    public String param(String key) {
        Object value = body.get(key);
        if (value == null || value.toString().isEmpty()) value = query.get(key);
        return value == null || value.toString().isEmpty() ? null : value.toString();
    }

    public String require(String key) throws ApiException {
        String value = param(key);
        if (value == null) throw new ApiException(400, key + " is required");
        return value;
    }

    public long longParam(String key, long fallback) {
        String value = param(key);
        if (value == null) return fallback;
        try {
            return (long) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public boolean boolParam(String key) {
        return "true".equalsIgnoreCase(param(key)) || "1".equals(param(key));
    }

    /**
     * The access token the request carries: accessToken query value, header or cookie, then the body
     * value (a body's accessToken may be a third party's, as WeChat's and QQ's bindings send it).
     */
    public String token() {
        String token = query.get("accessToken");
        if (token == null || token.isEmpty()) token = exchange.getRequestHeaders().getFirst("accessToken");
        if (token == null) token = cookie("accessToken2");
        if (token == null) token = cookie("accessToken");
        if (token == null) token = param("accessToken");
        return token;
    }

    public String cookie(String name) {
        List<String> headers = exchange.getRequestHeaders().get("Cookie");
        if (headers == null) return null;
        for (String header : headers) {
            for (String pair : header.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).trim().equals(name)) return pair.substring(eq + 1).trim();
            }
        }
        return null;
    }

    /** The session of the logged-in caller ({token, userId, clientId, expireAt}); 401 without one. */
    public JSONObject session() throws ApiException {
        if (session == null) session = server.sessions.find(this);
        if (session == null) throw new ApiException(401, "Login expired, please log in again");
        return session;
    }

    public long userId() throws ApiException {
        return session().getLongValue("userId");
    }

    public void addCookie(String name, String value) {
        exchange.getResponseHeaders().add("Set-Cookie", name + "=" + value + "; Path=/");
    }

    public Part file(String name) {
        for (Part part : parts) {
            if (part.fileName != null && (name == null || name.equals(part.name))) return part;
        }
        return null;
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(key), decode(value));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private void parseMultipart(byte[] raw, String contentType) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) return;
        String boundary = contentType.substring(at + 9).split(";")[0].replace("\"", "").trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') break;
            int headersEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(raw, delimiter, start);
            if (headersEnd < 0 || next < 0) break;
            Part part = new Part();
            for (String line : new String(raw, start, headersEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    part.name = attribute(line, "name");
                    part.fileName = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring(13).trim();
                }
            }
            int dataEnd = next - 2; // the CRLF before the delimiter
            int dataStart = headersEnd + 4;
            part.data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(raw, dataStart, part.data, 0, part.data.length);
            parts.add(part);
            pos = next;
        }
    }

    private static String attribute(String header, String name) {
        for (String item : header.split(";")) {
            item = item.trim();
            if (item.startsWith(name + "=")) return item.substring(name.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
