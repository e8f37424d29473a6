/*
 * Gives inherited com.calrovia.common.JsonUtil helpers other names and adds nothing: getJSONObject
 * calls getJsonObject, getJSONArray calls getJsonArray, and getJsonObjectFromString calls
 * toJsonObject.
 */
package com.calrovia.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON reading helpers of com.calrovia.common.JsonUtil under the name these callers use.
 */
public class JsonUtil extends com.calrovia.common.JsonUtil {

    public static JSONObject getJSONObject(JSONObject src, String key) {
        return getJsonObject(src, key);
    }

    public static JSONArray getJSONArray(JSONObject src, String key) {
        return getJsonArray(src, key);
    }

    /**
     * Two getString overloads: by key for an object, with defValue handed to getStringOrDefault,
     * and by index for an array through getStringAt.
     */
    public static String getString(JSONObject src, String key, String defValue) {
        return getStringOrDefault(src, key, defValue);
    }

    public static String getString(JSONArray src, int index) {
        return getStringAt(src, index);
    }

    public static JSONObject getJsonObjectFromString(String json) {
        return toJsonObject(json);
    }
}
