/*
 * Persists step-counting state in a private SharedPreferences file: the day's date and its UTC
 * timestamp, step offset, current step count, step compensation, the last sensor step, an
 * elapsed-realtime value and a JSON snapshot of the last StepEntry. Each setter writes one key
 * with apply(), which updates the in-memory copy at once and saves to disk in the background. Each
 * getter returns a fixed default when its key has never been written.
 */
package com.calrovia.component.devicemanager.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class StepPrefs {
    //sharedPreferences文件名
    private static final String SP_STEP_SHARE_PREFS = "step_share_prefs";

    /**
     * The file name and key strings are what saved data is stored under; changing them leaves
     * previously saved values unreachable.
     */
    private static final String EXTRA_LAST_STEP_RECORD = "last_step_recode";
    private static final String EXTRA_LAST_SENSOR_STEP = "last_sensor_step";

    private static final String EXTRA_ELAPSED_REALTIME = "elapsed_realtime";
    //保存储日期存时间戳
    private static final String EXTRA_CURRENT_DATA_TIME_UTC = "current_data_time_utc";
    //保存当日日期
    private static final String EXTRA_CURRENT_DATA_TIME = "current_data_time";
    //计步偏移量
    private static final String EXTRA_STEP_OFFSET = "step_offset";
    //当日步数
    private static final String EXTRA_CURRENT_STEP = "curr_step";
    //步数修正
    private static final String EXTRA_STEP_COMPENSATION = "step_compensation";

    /**
     * Every accessor goes through here; Android caches the SharedPreferences instance per file
     * name, so repeated calls reuse it.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(SP_STEP_SHARE_PREFS,
                Context.MODE_PRIVATE);
    }

    /**
     * 保存当前数据时间戳
     */
    public static void saveCurrentDataTimeUtc(Context context, long dataTimeUtc) {
        getPrefs(context).edit().putLong(EXTRA_CURRENT_DATA_TIME_UTC, dataTimeUtc).apply();
    }

    /**
     * 获取当前数据日期时间戳
     */
    public static long getCurrentDataTimeUtc(Context context) {
        // 0 means no timestamp has been saved.
        return getPrefs(context).getLong(EXTRA_CURRENT_DATA_TIME_UTC, 0);
    }

    /**
     * 存储步数修正的数值
     */
    public static void saveStepCompensation(Context context, int stepCompensation) {
        getPrefs(context).edit().putInt(EXTRA_STEP_COMPENSATION, stepCompensation).apply();
    }

    /**
     * 获取存储的步数修正的数值
     */
    public static int getStepCompensation(Context context) {
        return getPrefs(context).getInt(EXTRA_STEP_COMPENSATION, 0);
    }

    /**
     * 存储最后一次计步的数据(json)
     */
    public static void saveLastStepRecord(Context context, StepEntry lastStepRecord) {
        // The record is flattened to JSON: isSynced is stored as "isUpload" and getTimestamp as
        // "dateUtc", and getLastStepRecord must read back the same names.
        JSONObject object = new JSONObject();
        try {
            object.put("date", lastStepRecord.getDate());
            object.put("stepOffset", lastStepRecord.getStepOffset());
            object.put("step", lastStepRecord.getStep());
            object.put("dateUtc", lastStepRecord.getTimestamp());
            object.put("isUpload", lastStepRecord.isSynced());
        } catch (JSONException e) {
            // A put failure is only logged; the fields put before it are still saved.
            e.printStackTrace();
        }
        getPrefs(context).edit().putString(EXTRA_LAST_STEP_RECORD, object.toString()).apply();
    }

    /**
     * 获取最后一次计步的数据
     */
    public static StepEntry getLastStepRecord(Context context) {
        // An absent key reads as the empty string, which skips parsing and returns null.
        String jsonStr = getPrefs(context).getString(EXTRA_LAST_STEP_RECORD, "");
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                StepEntry lastStepRecord = new StepEntry();
                JSONObject object = new JSONObject(jsonStr);
                // The opt getters return 0, false or the empty string for missing keys, so a
                // record lacking a field still loads.
                lastStepRecord.setStep(object.optInt("step"));
                lastStepRecord.setTimestamp(object.optLong("dateUtc"));
                lastStepRecord.setDate(object.optString("date"));
                lastStepRecord.setSynced(object.optBoolean("isUpload"));
                lastStepRecord.setStepOffset(object.optInt("stepOffset"));
                return lastStepRecord;
            } catch (JSONException e) {
                // Unparseable text is logged and also gives null.
                e.printStackTrace();
            }
        }
        return null;
    }

    //保存计步传感器当前数据
    public static void saveLastSensorStep(Context context, int lastSensorStep) {
        getPrefs(context).edit().putInt(EXTRA_LAST_SENSOR_STEP, lastSensorStep).apply();
    }

    /**
     * 保存 elapsedRealtime 时间
     */
    public static void saveElapsedRealtime(Context context, long elapsedRealtime) {
        getPrefs(context).edit().putLong(EXTRA_ELAPSED_REALTIME, elapsedRealtime).apply();
    }

    /**
     * 获取保存的 elapsedRealtime 时间
     */
    public static long getElapsedRealtime(Context context) {
        return getPrefs(context).getLong(EXTRA_ELAPSED_REALTIME, 0);
    }

    /**
     * 保存当前存储日期
     */
    public static void saveCurrentDataTime(Context context, String date) {
        getPrefs(context).edit().putString(EXTRA_CURRENT_DATA_TIME, date).apply();
    }

    /**
     * 获取当前存储日期
     */
    public static String getCurrentDataTime(Context context) {
        // Empty string when no date has been saved.
        return getPrefs(context).getString(EXTRA_CURRENT_DATA_TIME, "");
    }

    /**
     * 保存当日计步偏移量
     */
    public static void saveStepOffset(Context context, int offset) {
        getPrefs(context).edit().putInt(EXTRA_STEP_OFFSET, offset).apply();
    }

    /**
     * 获取当日计步偏移量
     */
    public static int getStepOffset(Context context) {
        // The default is -1, not 0, so a saved offset of 0 can be told apart from none at all.
        return getPrefs(context).getInt(EXTRA_STEP_OFFSET, -1);
    }

    /**
     * 保存当前计步数
     */
    public static void saveCurrentStep(Context context, int step) {
        getPrefs(context).edit().putInt(EXTRA_CURRENT_STEP, step).apply();
    }

    /**
     * 获取当前数据步数
     */
    public static int getCurrentStep(Context context) {
        return getPrefs(context).getInt(EXTRA_CURRENT_STEP, 0);
    }
}
