/*
 * Stores and reads primitive values in the private SharedPreferences file SharedData through one
 * static preferences object and one shared editor. put picks the typed setter from the value's
 * runtime class and commits synchronously; get picks the typed getter from the default value's
 * class.
 */
package gz.calrovia.weidong.utils;

import android.content.Context;
import android.content.SharedPreferences;

import gz.calrovia.weidong.application.CalroviaApplication;

public class SharedPrefUtil {
    /**
     * Built at class load, so CalroviaApplication must already have an instance.
     */
    private static SharedPreferences preferences = CalroviaApplication.getInstance().getSharedPreferences(
            "SharedData", Context.MODE_PRIVATE);
    /**
     * One editor is reused by every put; since each put commits at once, no pending change carries
     * over between calls.
     */
    private static SharedPreferences.Editor editor = preferences.edit();

    /**
     * 保存
     *
     * @param key   键
     * @param value 值
     */
    public static void put(String key, Object value) {
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, ((Integer) value).intValue());
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type is stored by its toString() and reads back only as a String; a null
            // value reaches this branch and throws NullPointerException.
            editor.putString(key, value.toString());
        }
        // commit() writes to disk synchronously on the calling thread.
        editor.commit();
    }

    /**
     * 取得存储数据
     *
     * @param key          要取的数据的键
     * @param defaultValue 传入一个默认值，如果没有取到，就返回这个；类型不支持时返回 null
     */
    public static Object get(String key, Object defaultValue) {
        // The default's type decides which getter runs, so it must match the type used by put;
        // reading a key stored as an int with a Long default makes SharedPreferences throw
        // ClassCastException.
        if (defaultValue instanceof String) {
            return preferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return preferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        } else {
            return null;
        }
    }

}
