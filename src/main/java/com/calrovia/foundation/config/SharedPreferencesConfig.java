/*
 * Reads and writes string and long values in Android SharedPreferences through one lazily created
 * shared instance. Each call fetches the Application from ApplicationHolder and looks up a private
 * preferences file named by the category, or "default" when no category is given. Getters return
 * the caller's default when no Application is available. Setters return false in that case, and
 * otherwise report the result of a synchronous commit.
 */
package com.calrovia.foundation.config;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.calrovia.foundation.ApplicationHolder;

/**
 * SharedPreferences
 */
public class SharedPreferencesConfig {
    private static final String DEFAULT_CATEGORY = "default";
    private static SharedPreferencesConfig instance = null;

    /**
     * Synchronized so that two threads making the first call at the same time cannot each create
     * an instance.
     */
    public static synchronized SharedPreferencesConfig getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesConfig();
        }
        return instance;
    }

    /**
     * Not public, so code outside the package and its subclasses obtains the object through
     * getInstance.
     */
    protected SharedPreferencesConfig() {
    }

    public String getString(String key, String defValue) {
        return getString(DEFAULT_CATEGORY, key, defValue);
    }

    public String getString(String category, String key, String defValue) {
        String ret = defValue;
        Application app = ApplicationHolder.getmApplication();
        if (app != null) {
            SharedPreferences sharedPreferences = app.getSharedPreferences(category, Context.MODE_PRIVATE);
            // defValue covers both a missing Application and a key absent from this category.
            // Android's getString throws ClassCastException if the key holds a non-string value.
            ret = sharedPreferences.getString(key, defValue);
        }
        return ret;
    }

    public boolean setString(String key, String value) {
        return setString(DEFAULT_CATEGORY, key, value);
    }

    public boolean setString(String category, String key, String value) {
        boolean ret = false;
        Application app = ApplicationHolder.getmApplication();
        if (app == null) {
            return ret;
        }

        SharedPreferences sharedPreferences = app.getSharedPreferences(category, Context.MODE_PRIVATE);
        // commit() writes synchronously and returns false when the write fails, so a true result
        // means the value reached storage.
        if (sharedPreferences.edit().putString(key, value).commit()) {
            ret = true;
        }
        return ret;
    }

    public boolean setLong(String key, long value) {
        return setLong(DEFAULT_CATEGORY, key, value);
    }

    public boolean setLong(String category, String key, long value) {
        boolean ret = false;
        Application app = ApplicationHolder.getmApplication();
        if (app == null) {
            return ret;
        }

        SharedPreferences sharedPreferences = app.getSharedPreferences(category, Context.MODE_PRIVATE);
        if (sharedPreferences.edit().putLong(key, value).commit()) {
            ret = true;
        }
        return ret;
    }

    public long getLong(String key, long defValue) {
        return getLong(DEFAULT_CATEGORY, key, defValue);
    }

    public long getLong(String category, String key, long defValue) {
        long ret = defValue;
        Application app = ApplicationHolder.getmApplication();
        if (app != null) {
            SharedPreferences sharedPreferences = app.getSharedPreferences(category, Context.MODE_PRIVATE);
            // A key stored under one category is not visible through another, so getLong("x", 0)
            // reads only the "default" file.
            ret = sharedPreferences.getLong(key, defValue);
        }
        return ret;
    }
}
