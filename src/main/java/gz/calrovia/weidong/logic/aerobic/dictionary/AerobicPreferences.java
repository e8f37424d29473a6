package gz.calrovia.weidong.logic.aerobic.dictionary;

import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.foundation.storage.SharedPrefs;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.aerobic.database.module.AerobicsDesc;
import gz.calrovia.weidong.logic.aerobic.database.module.AerobicsDictionary;
import gz.calrovia.weidong.logic.aerobic.protocol.GetAerobicsDictionaryResponse;
import gz.calrovia.weidong.utils.LogFileUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 有氧数据数据字典本地化
 */

public class AerobicPreferences {
    //缓存数据字典
    private static List<AerobicsDictionary> dictionaryList;
    /**
     * Lazily parses the bundled dictionary asset once and keeps it for later calls. Which asset is
     * read depends only on CalroviaApplication.isAppRunning(). If parsing throws, this returns
     * null.
     */
    public static List<AerobicsDictionary> getDictionaryList() {
        if (dictionaryList == null) {
            String textJson = "";
            if (CalroviaApplication.isAppRunning()) {
                textJson = LogFileUtils.readAssetText(ApplicationHolder.getApplication().getAssets(), "aerobics_dictionary.json");
            } else {
                textJson = LogFileUtils.readAssetText(ApplicationHolder.getApplication().getAssets(), "aerobics_dictionary_en.json");
            }
            List<AerobicsDictionary> list = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(textJson);
                JSONArray array = jsonObject.optJSONArray("aerobicsDictionaryList");
                GetAerobicsDictionaryResponse.parseAerobicsDictionaryList(list, array);
                // The cache is assigned only after parsing succeeds, so a failed parse leaves it
                // null and the next call reads the asset again.
                dictionaryList = list;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return dictionaryList;
    }

    /**
     * Drops the in-memory dictionary and resets both dictionary timestamps to 0. 0 is also the
     * default getDictionarySyncTime returns, so afterwards the dictionary reads as never synced.
     */
    public static void clearCache() {
        dictionaryList = null;
        AerobicPreferences.setDictionarySyncTime(0L);
        AerobicPreferences.setDictionaryLastTime(0L);
    }

    /**
     * The preference file is per logged-in user, so every flag and timestamp below is kept
     * separately for each user. Changing this prefix leaves earlier stored values unreachable.
     */
    public static String getPreferenceName() {
        return "AerobicPreferencev2_" + CalroviaApplication.getLoginUserIdString();
    }

    /**
     * Bands are checked in list order and the first match wins. The first band also takes values
     * at or below its start, and the last band also takes values at or above its end. Otherwise a
     * band matches on [start, end). With bands [0,30), [30,60), [60,90): -5 gives the first band,
     * 30 the second, 95 the third. A value in a gap between bands falls back to the first band.
     * Returns null only when the dictionary is null or has no bands.
     */
    public static AerobicsDesc findAerobicsDesc(float value, AerobicsDictionary dictionary) {
        List<AerobicsDesc> aerobicsDescs = dictionary != null ? dictionary.getAerobicsDescs() : null;
        AerobicsDesc desc = null;
        if (aerobicsDescs != null && aerobicsDescs.size() > 0) {
            for (int i = 0; i < aerobicsDescs.size(); i++) {
                AerobicsDesc d = aerobicsDescs.get(i);
                if ((i == 0 && value <= d.getStartAerobics()) ||
                        (i == aerobicsDescs.size() - 1 && value >= d.getEndAerobics())
                        || (value >= d.getStartAerobics() && value < d.getEndAerobics())) {
                    desc = d;
                    break;
                }
            }
            if (desc == null) {
                desc = aerobicsDescs.get(0);
            }
        }
        return desc;
    }

    public static void setNewAerobics(boolean isDB) {
        // Booleans are stored as ints, 1 for true and 0 for false. The readers compare against 1.
        SharedPrefs.getInstance().putInt(getPreferenceName(), "is_new_aerobics", isDB ? 1 : 0);
    }

    /**
     * 设置Gps 开关弹出框只弹出一次
     * @param isShow
     */
    public static void setShowOpenGpsDialog(boolean isShow) {
        SharedPrefs.getInstance().putInt(getPreferenceName(), "is_show_open_gps_dialog", isShow ? 1 : 0);
    }

    /**
     * 是否展示了GPS权限的dialog
     * @return
     */
    public static boolean isShowPermissionsGpsDialog() {
        return SharedPrefs.getInstance().getInt(getPreferenceName(), "is_show_permissions_gps_dialog", 0) == 1;
    }

    /**
     * 设置已经展示过GPS权限的dialog
     * @param isShow
     */
    public static void setShowPermissionsGpsDialog(boolean isShow) {
        SharedPrefs.getInstance().putInt(getPreferenceName(), "is_show_permissions_gps_dialog", isShow ? 1 : 0);
    }

    /**
     * 是否已经展示过GPS弹出框
     *
     * @return
     */
    public static boolean isShowOpenGpsDialog() {
        return SharedPrefs.getInstance().getInt(getPreferenceName(), "is_show_open_gps_dialog", 0) == 1;
    }

    /**
     * 设置数据字典同步时间
     *
     * @param time
     */
    public static void setDictionarySyncTime(long time) {
        SharedPrefs.getInstance().putLong(getPreferenceName(), "ts_aerobic_dictionary_sync", time);
    }

    public static long getDictionarySyncTime() {
        return SharedPrefs.getInstance().getLong(getPreferenceName(), "ts_aerobic_dictionary_sync", 0L);
    }

    /**
     * 记录最新同步时间
     *
     * @param time
     */
    public static void setNewSyncTime(long time) {
        SharedPrefs.getInstance().putLong(getPreferenceName(), "ts_aerobic_sync_new", time);
    }

    /**
     * 设置历史同步时间
     *
     * @param time
     */
    public static void setHistorySyncTime(long time) {
        SharedPrefs.getInstance().putLong(getPreferenceName(), "ts_aerobic_sync_history", time);
    }


    /**
     * 设置第一次历史同步时间
     *
     * @param time
     */
    public static void setFirstSyncTime(long time) {
        SharedPrefs.getInstance().putLong(getPreferenceName(), "ts_aerobic_sync_first", time);
    }

    /**
     * 获取最新同步时间
     */
    public static long getNewSyncTime() {
        return SharedPrefs.getInstance().getLong(getPreferenceName(), "ts_aerobic_sync_new", 0L);
    }

    /**
     * 设置数据字典最后一次的时间
     *
     * @param time
     */
    public static void setDictionaryLastTime(long time) {
        SharedPrefs.getInstance().putLong(getPreferenceName(), "ts_aerobic_dictionary_last_time", time);
    }


    /**
     * 获取历史同步时间
     */
    public static long getHistorySyncTime() {
        return SharedPrefs.getInstance().getLong(getPreferenceName(), "ts_aerobic_sync_history", 0L);
    }


    /**
     * 获取第一次历史同步时间
     */
    public static long getFirstSyncTime() {
        return SharedPrefs.getInstance().getLong(getPreferenceName(), "ts_aerobic_sync_first", 0L);
    }

    /**
     * 数据记录页面是否第一次进入
     *
     * @param isFirst
     */
    public static void setFirstEnter(boolean isFirst) {
        SharedPrefs.getInstance().putInt(getPreferenceName(), "is_first_enter", isFirst ? 1 : 0);
    }

    /**
     * 是否第一次进入数据记录界面
     *
     * @return
     */
    public static boolean isFirstEnter() {
        // The default is 1, so a user with nothing stored yet counts as entering for the first
        // time.
        return SharedPrefs.getInstance().getInt(getPreferenceName(), "is_first_enter", 1) == 1;
    }

    /** An aerobics tip waits for the main screen to come back to the front. */
    public static boolean isShowTipPending() {
        return SharedPrefs.getInstance().getInt(getPreferenceName(), "is_show_tip_pending", 0) == 1;
    }

    public static void setShowTipPending(boolean pending) {
        SharedPrefs.getInstance().putInt(getPreferenceName(), "is_show_tip_pending", pending ? 1 : 0);
    }

    /** The track screen waits for the main screen to come back to the front. */
    public static boolean isTrackPending() {
        return SharedPrefs.getInstance().getInt(getPreferenceName(), "is_track_pending", 0) == 1;
    }

    public static void setTrackPending(boolean pending) {
        SharedPrefs.getInstance().putInt(getPreferenceName(), "is_track_pending", pending ? 1 : 0);
    }
}
