package com.calrovia.component.devicemanager.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.component.devicemanager.bean.DeviceUserInfo;
import com.calrovia.component.devicemanager.context.ContextHolder;

/**
 * 设备管理组件的本地存储（用户信息、同步时间、升级状态、体重秤用户等），保存在组件自己的 SharedPreferences 中
 */
public class DeviceManagerHelper {

    private static final String PREFS_NAME = "device_manager";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_SERVICE_ENABLED = "service_enabled";
    private static final String KEY_LAST_SYNC_TIME = "last_sync_time_";
    private static final String KEY_OTA_STATUS = "ota_status_";
    private static final String KEY_WEIGHT_USER = "weight_user_";
    private static final String KEY_STEP_COUNTER = "step_counter";
    private static final String KEY_FILE_NAME = "file_name";

    private static SharedPreferences prefs;

    private DeviceManagerHelper() {
    }

    private static SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = ContextHolder.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * Opens the store before the manager starts.
     */
    public static void prepare() {
        getPrefs();
    }

    /**
     * Re-reads the store (after a keep-alive restart of the process).
     */
    public static void refresh() {
        prefs = null;
        getPrefs();
    }

    public static void putString(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        return getPrefs().getString(key, null);
    }

    public static void saveUserInfo(DeviceUserInfo userInfo) {
        putString(KEY_USER_INFO, userInfo == null ? null : JSON.toJSONString(userInfo));
    }

    /**
     * The stored user, or an empty one for the current account when none is stored.
     */
    public static DeviceUserInfo loadUserInfo() {
        String json = getString(KEY_USER_INFO);
        DeviceUserInfo userInfo = json == null ? null : JSON.parseObject(json, DeviceUserInfo.class);
        if (userInfo == null) {
            userInfo = new DeviceUserInfo();
            userInfo.setUserId(LSAccountManager.getInstance().getUserIdWithLong());
        }
        return userInfo;
    }

    public static void setServiceEnabled(boolean enabled) {
        getPrefs().edit().putBoolean(KEY_SERVICE_ENABLED, enabled).apply();
    }

    public static long getLastSyncTime(long userId) {
        return getPrefs().getLong(KEY_LAST_SYNC_TIME + userId, 0);
    }

    public static void saveLastSyncTime(long userId, long time) {
        getPrefs().edit().putLong(KEY_LAST_SYNC_TIME + userId, time).apply();
    }

    public static void saveOtaStatus(String deviceId, DeviceUpgradeStatus status) {
        putString(KEY_OTA_STATUS + deviceId, status == null ? null : status.name());
    }

    /** The stored upgrade stage's name, UNKNOWN's when none is stored. */
    public static String getOtaStatus(String deviceId) {
        return getPrefs().getString(KEY_OTA_STATUS + deviceId, DeviceUpgradeStatus.UNKNOWN.name());
    }

    /**
     * The scale user stored for a device, or a new one when none is stored.
     */
    public static WeightUserInfo getWeightUserInfo(String deviceId) {
        String json = getString(KEY_WEIGHT_USER + deviceId);
        WeightUserInfo info = json == null ? null : JSON.parseObject(json, WeightUserInfo.class);
        return info == null ? new WeightUserInfo() : info;
    }

    public static void saveWeightUserInfo(String deviceId, WeightUserInfo info) {
        putString(KEY_WEIGHT_USER + deviceId, JSON.toJSONString(info));
    }

    /**
     * Drops what is stored for an unbound device.
     */
    public static void clearDeviceData(String deviceId) {
        getPrefs().edit().remove(KEY_OTA_STATUS + deviceId).remove(KEY_WEIGHT_USER + deviceId).apply();
    }

    /**
     * The part of the BLE log file names that tells whose log it is.
     */
    public static String getFileNameTag() {
        return "[UserId=" + LSAccountManager.getInstance().getUserIdWithLong() + "]";
    }

    /**
     * Whether the phone's step counter is on (set when it is started or stopped).
     */
    public static void enableStepCounter(boolean enabled) {
        getPrefs().edit().putBoolean(KEY_STEP_COUNTER, enabled).apply();
    }

    /**
     * Remembers whose logs these are ("[name][id]"), for naming the zipped BLE logs.
     */
    public static void saveFileName(com.calrovia.component.usermanager.database.entity.User user) {
        putString(KEY_FILE_NAME, "[" + user.getName() + "][" + user.getId() + "]");
    }

    /**
     * The name saved by saveFileName, or the current account's tag when none is saved.
     */
    public static String readFileName() {
        String name = getString(KEY_FILE_NAME);
        return name == null ? getFileNameTag() : name;
    }
}
