/*
 * Every getter fetches the raw extra through getExtra, which gives null for a null intent, an
 * intent without extras or a missing key. It then converts the value and falls back to the
 * caller's default when the value is absent or won't convert. The ...Extra, ...Arg and getArgument
 * methods only forward to the base getters.
 */
package com.calrovia.jumpaction.utils;

import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

/**
 * Reads a screen's launch arguments from its intent with a default. Arguments put by the app come
 * typed; those from a lswearable:// link or a push come as text (the link's data JSON), so numbers
 * and booleans given as text are parsed.
 */
public class IntentArgs {

    public static Object getExtra(String key, Intent intent) {
        if (intent == null) {
            return null;
        }
        Bundle extras = intent.getExtras();
        return extras == null ? null : extras.get(key);
    }

    public static Object getArgument(String key, Intent intent) {
        return getExtra(key, intent);
    }

    public static Serializable getSerializable(String key, Intent intent) {
        Object value = getExtra(key, intent);
        // Any value that is not Serializable gives null instead of a ClassCastException.
        return value instanceof Serializable ? (Serializable) value : null;
    }

    public static Serializable getSerializableExtra(String key, Intent intent) {
        return getSerializable(key, intent);
    }

    public static String getString(String key, Intent intent, String defaultValue) {
        Object value = getExtra(key, intent);
        // Any non-null extra is turned into text, so an Integer 5 gives "5"; only a missing value
        // uses the default.
        return value == null ? defaultValue : String.valueOf(value);
    }

    public static String getStringExtra(String key, Intent intent, String defaultValue) {
        return getString(key, intent, defaultValue);
    }

    public static String getStringArg(String key, Intent intent, String defaultValue) {
        return getString(key, intent, defaultValue);
    }

    public static int getInt(String key, Intent intent, int defaultValue) {
        Object value = getExtra(key, intent);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                // Text goes through Double, so decimals and exponents are accepted and truncated:
                // " 12.7 " gives 12 and "1e3" gives 1000. The narrowing cast clamps out-of-range
                // values to the int limits and turns NaN into 0.
                return (int) Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static int getIntExtra(String key, Intent intent, int defaultValue) {
        return getInt(key, intent, defaultValue);
    }

    public static long getLong(String key, Intent intent, long defaultValue) {
        Object value = getExtra(key, intent);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                // Plain integer text parses exactly first; only when that fails, as with "1e3" or
                // "2.9", is it read as a double and truncated, giving 1000 and 2.
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                try {
                    return (long) Double.parseDouble(((String) value).trim());
                } catch (NumberFormatException e2) {
                    return defaultValue;
                }
            }
        }
        return defaultValue;
    }

    public static long getLongExtra(String key, Intent intent, long defaultValue) {
        return getLong(key, intent, defaultValue);
    }

    public static boolean getBoolean(String key, Intent intent, boolean defaultValue) {
        Object value = getExtra(key, intent);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            // Text is matched after trimming and ignoring case: "TRUE" or "1" gives true, "False"
            // or "0" gives false. Any other text reaches the default, since a String is never a
            // Number.
            if ("true".equalsIgnoreCase(text) || "1".equals(text)) {
                return true;
            }
            if ("false".equalsIgnoreCase(text) || "0".equals(text)) {
                return false;
            }
        }
        if (value instanceof Number) {
            // A number counts as true when its int value is non-zero, so 2 gives true and 0.5
            // truncates to 0 and gives false.
            return ((Number) value).intValue() != 0;
        }
        return defaultValue;
    }

    public static boolean getBooleanExtra(String key, Intent intent, boolean defaultValue) {
        return getBoolean(key, intent, defaultValue);
    }
}
