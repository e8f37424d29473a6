/*
 * Wraps Android SharedPreferences behind a lazily created singleton that resolves the Application
 * from ApplicationHolder on each call rather than holding a Context. Every read or write opens the
 * named preferences file in MODE_PRIVATE. Overloads without a file name use the file "default".
 * Reads return the caller's default and writes return false when no Application has been set, and
 * writes use commit(), so they block until the data is on disk.
 */
package com.calrovia.foundation.storage;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calrovia.foundation.ApplicationHolder;

/**
 * 缓存
 */
 public class SharedPrefs{

    // For preference which save in xml file, we get the Context as late as possible. But don't get too late.
    private static SharedPrefs instance;

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public synchronized static SharedPrefs getInstance() {
        if (instance == null) {
            instance = new SharedPrefs();
        }
        return instance;
    }

    /**
     * Protected, so instances come from getInstance or from subclasses.
     */
    protected SharedPrefs() {
    }

    ///////////////////////////////////////////////////////////////////////////
    // Shared preference
    ///////////////////////////////////////////////////////////////////////////

    public String getString(String key, String defaultValue) {
        return getString("default", key, defaultValue);
    }

    public String getString(String filename, String key, String defaultValue) {
        // Looked up per call so that an Application set after the singleton was created is still
        // picked up.
        Application  application=   ApplicationHolder.getApplication();
        if (application == null) {
            return defaultValue;
        }
        SharedPreferences sharedPreference = application.getSharedPreferences(filename, Context.MODE_PRIVATE);
        // Throws ClassCastException if the key holds a value of another type, e.g. one written
        // with putInt.
        return sharedPreference.getString(key, defaultValue);
    }

    public boolean putString(String key, String value) {
        return putString("default", key, value);
    }

    public boolean putString(String filename, String key, String value) {
        Application  application=   ApplicationHolder.getApplication();
        if (application == null) {
            return false;
        }
        SharedPreferences sharedPreference = application.getSharedPreferences(filename, Context.MODE_PRIVATE);
        // commit() writes synchronously and returns whether the write reached storage, which is
        // the boolean passed back to the caller.
        return sharedPreference.edit().putString(key, value).commit();
    }

    public boolean putLong(String key, long value) {
        return putLong("default", key, value);
    }

    public boolean putLong(String filename, String key, long value) {
        Application  application=   ApplicationHolder.getApplication();
        if (application == null) {
            return false;
        }
        SharedPreferences sharedPreference = application.getSharedPreferences(filename, Context.MODE_PRIVATE);
        return sharedPreference.edit().putLong(key, value).commit();
    }

    public long getLong(String key, long defaultValue) {
        return getLong("default", key, defaultValue);
    }

    public long getLong(String filename, String key, long defaultValue) {
        Application  application=   ApplicationHolder.getApplication();
        if (application == null) {
            return defaultValue;
        }
        SharedPreferences sharedPreference = application.getSharedPreferences(filename, Context.MODE_PRIVATE);
        // A key written with putInt and read here throws ClassCastException; int and long entries
        // are not converted into each other.
        return sharedPreference.getLong(key, defaultValue);
    }

    public boolean putInt(String key, int value) {
        return putInt("default", key, value);
    }

    public boolean putInt(String filename, String key, int value) {
        Application  application=   ApplicationHolder.getApplication();
        if (application == null) {
            return false;
        }
        SharedPreferences sharedPreference = application.getSharedPreferences(filename, Context.MODE_PRIVATE);
        return sharedPreference.edit().putInt(key, value).commit();
    }

    public int getInt(String key, int defaultValue) {
        return getInt("default", key, defaultValue);
    }

    public int getInt(String filename, String key, int defaultValue) {
        Application  application=   ApplicationHolder.getApplication();
        if (application == null) {
            return defaultValue;
        }
        SharedPreferences sharedPreference = application.getSharedPreferences(filename, Context.MODE_PRIVATE);
        return sharedPreference.getInt(key, defaultValue);
    }


    /**
     * Same as getString(key, defaultValue) on the "default" file.
     */
    public String getString4(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    /**
     * Same as putString(key, value) on the "default" file.
     */
    public boolean putString3(String key, String value) {
        return putString(key, value);
    }

    public void remove(String key) {
        Application application = ApplicationHolder.getApplication();
        if (application == null) {
            return;
        }
        // Only the "default" file is affected, and the commit result is discarded, so a failed
        // removal goes unreported.
        application.getSharedPreferences("default", Context.MODE_PRIVATE).edit().remove(key).commit();
    }

    public void clear(String filename) {
        // A null or empty file name does nothing, rather than opening a file with that name.
        if (TextUtils.isEmpty(filename)) {
            return;
        }
        Application  application=   ApplicationHolder.getApplication();
        if (application == null) {
            return;
        }
        SharedPreferences sharedPreference = application.getSharedPreferences(filename, Context.MODE_PRIVATE);
        // Removes every key in the named file only; other preference files keep their contents.
        sharedPreference.edit().clear().commit();
    }
}
