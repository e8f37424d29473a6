// Stand-in for Apache HttpClient's URLEncodedUtils (Android's legacy org.apache.http): parse splits
// a URI's query into decoded name/value pairs.
package org.apache.http.client.utils;

import org.apache.http.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class URLEncodedUtils {
    public static List<NameValuePair> parse(URI uri, String encoding) {
        List<NameValuePair> result = new ArrayList<>();
        String query = uri.getRawQuery();
        if (query == null || query.isEmpty()) {
            return result;
        }
        for (String part : query.split("&")) {
            int eq = part.indexOf('=');
            final String name = decode(eq < 0 ? part : part.substring(0, eq), encoding);
            final String value = eq < 0 ? null : decode(part.substring(eq + 1), encoding);
            result.add(new NameValuePair() {
                @Override
                public String getName() {
                    return name;
                }

                @Override
                public String getValue() {
                    return value;
                }
            });
        }
        return result;
    }

    private static String decode(String text, String encoding) {
        try {
            return URLDecoder.decode(text, encoding == null ? "UTF-8" : encoding);
        } catch (UnsupportedEncodingException e) {
            // An unsupported encoding leaves the text undecoded in this stub, unlike HttpClient,
            // which throws IllegalArgumentException.
            return text;
        }
    }
}
