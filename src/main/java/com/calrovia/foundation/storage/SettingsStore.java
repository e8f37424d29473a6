package com.calrovia.foundation.storage;

/**
 * App settings kept in the shared preferences (SharedPrefs) under the name these callers use.
 */
public class SettingsStore extends SharedPrefs {

    private static SettingsStore instance;

    public static synchronized SettingsStore getInstance() {
        if (instance == null) {
            instance = new SettingsStore();
        }
        return instance;
    }
}
