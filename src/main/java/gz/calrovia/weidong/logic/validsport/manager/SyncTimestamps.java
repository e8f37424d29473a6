/*
 * Stores the sync timestamps for valid-sport records and targets as long values in a private
 * SharedPreferences file per user, so each logged-in user keeps separate first, new and history
 * timestamps. Every getter and setter builds the file name from the current login user id at call
 * time, so values written for one user are not seen after switching to another.
 */
package gz.calrovia.weidong.logic.validsport.manager;

import android.app.Application;

import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.application.CalroviaApplication;

public class SyncTimestamps {


    /**
     * Appends the user id to a fixed prefix, so user 42 maps to "ValidSportUtils42".
     */
    public static String getPrefsName(long userId){
        return "ValidSportUtils"+userId;
    }

    public static void setTargetFirstTs(long ts){
        putLongPref("ts_valid_sport_target_first",ts);
    }

    public static long getTargetFirstTs(){
        return getLongPref("ts_valid_sport_target_first");
    }

    public static void setFirstTs(long ts){
        putLongPref("ts_valid_sport_first",ts);
    }

    public static long getFirstTs(){
        return getLongPref("ts_valid_sport_first");
    }

    public static void setNewTs(long ts){
        putLongPref("ts_valid_sport_new",ts);
    }

    public static void setHistoryTs(long ts){
        putLongPref("ts_valid_sport_history",ts);
    }

    public static void setTargetHistoryTs(long ts){
        putLongPref("ts_valid_sport_target_history",ts);
    }

    public static void setTargetNewTs(long ts){
        putLongPref("ts_valid_sport_target_new",ts);
    }

    public static long getNewTs(){
        return getLongPref("ts_valid_sport_new");
    }

    public static long getHistoryTs(){
        return getLongPref("ts_valid_sport_history");
    }

    public static long getTargetHistoryTs(){
        return getLongPref("ts_valid_sport_target_history");
    }

    public static long getTargetNewTs(){
        return getLongPref("ts_valid_sport_target_new");
    }

    /**
     * Returns 0 for a key that was never written, and callers read 0 as "not synced yet".
     */
    private static long getLongPref(String key){
        return ApplicationHolder.getApplication().getSharedPreferences(getPrefsName(CalroviaApplication.getLoginUserId2()), Application.MODE_PRIVATE)
                .getLong(key,0);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk later, so a get right
     * after sees the new value.
     */
    private static void putLongPref(String key, long value){
        ApplicationHolder.getApplication().getSharedPreferences(getPrefsName(CalroviaApplication.getLoginUserId2()), Application.MODE_PRIVATE)
                .edit().putLong(key, value).apply();
    }
}
