// Stand-in for AMap SDK internals (obfuscated date helper): a(millis, pattern) formats a time.
package com.amap.api.col.throttle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ij {
    public static String a(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }
}
