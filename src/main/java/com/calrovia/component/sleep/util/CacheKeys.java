/*
 * Builds per-account cache key names by appending the current user id, or for the log file name
 * the account name, to fixed prefixes. Keys therefore change whenever the account returned by
 * AccountManager changes.
 */
package com.calrovia.component.sleep.util;

import com.calrovia.component.sleep.manager.AccountManager;

public class CacheKeys {

    public static String getHistoryTsKey() {
        return "sleep_result_ts_history" + AccountManager.getInstance().getUserId();
    }

    public static String getFirstTsKey() {
        return "sleep_result_firstts" + AccountManager.getInstance().getUserId();
    }

    /**
     * The prefix casing differs from the other two timestamp keys, so callers must use this method
     * and not rebuild the string themselves.
     */
    public static String getUpdateTsKey() {
        return "sleep_RESULT_ts_update" + AccountManager.getInstance().getUserId();
    }

    public static String getFileNameKey() {
        return "SLEEP_FILENAME" + AccountManager.getInstance().getAccountName();
    }

    public static String keySuffix = "";

}
