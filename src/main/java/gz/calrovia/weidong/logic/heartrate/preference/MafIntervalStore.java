/*
 * Stores a user's MAF heart-rate interval choices in a private SharedPreferences file named
 * maf_custom_interval. Each key is a fixed prefix followed by the logged-in user's id, so several
 * accounts on one device keep separate values. saveInterval writes the whole model as one JSON
 * string and also writes each field under its own key. loadInterval rebuilds the model only from
 * that JSON string. getInt and putInt read and write single int keys, such as those built by the
 * key methods.
 */
package gz.calrovia.weidong.logic.heartrate.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.heartrate.database.module.MAFCustomInterval;

/**
 * maf最大心率，maf区间选择，自定义区间选择保存工具
 */
public class MafIntervalStore {
    /**
     * The one shared instance; volatile, so a thread that sees it as non-null also sees it fully
     * built.
     */
    private volatile static MafIntervalStore instance;


    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second
     * check stops two threads that both passed the first check from each creating an instance.
     */
    public static MafIntervalStore getInstance() {
        if (instance == null) {
            synchronized (MafIntervalStore.class) {
                if (instance == null)
                    instance = new MafIntervalStore();
            }
        }
        return instance;
    }

    ///create model key
    public static String getModelKey() {
        // The key changes with the logged-in user: for a user id string of 42 it is MODEL_MAF42,
        // so after an account switch the previous user's values are not found.
        return new StringBuilder().append("MODEL_MAF").append(CalroviaApplication.getLoginUserIdString()).toString();
    }

    //create userId key
    public static String getUserIdKey() {
        return new StringBuilder().append("ATTR_MAF_USERID").append(CalroviaApplication.getLoginUserIdString()).toString();
    }

    //create mafstart key
    public static String getMafStartKey() {
        return new StringBuilder().append("ATTR_MAF_START").append(CalroviaApplication.getLoginUserIdString()).toString();
    }

    //create mafend key
    public static String getMafEndKey() {
        return new StringBuilder().append("ATTR_MAF_END").append(CalroviaApplication.getLoginUserIdString()).toString();
    }

    //create maftype key
    public static String getMafTypeKey() {
        return new StringBuilder().append("ATTR_MAF_TYPE").append(CalroviaApplication.getLoginUserIdString()).toString();
    }

    //create customstart key
    public static String getCustomStartKey() {
        return new StringBuilder().append("ATTR_CUSTOM_START").append(CalroviaApplication.getLoginUserIdString()).toString();
    }

    //create customend key
    public static String getCustomEndKey() {
        return new StringBuilder().append("ATTR_CUSTOM_END").append(CalroviaApplication.getLoginUserIdString()).toString();
    }

    /**
     * saveInterval does not write this key or the two max-heart keys below; in this class they can
     * be set only through putInt.
     */
    public static String getCustomFlagKey() {
        return new StringBuilder().append("ATTR_CUSTOM_FLAG").append(CalroviaApplication.getLoginUserIdString()).toString();
    }

    public static String getCustomMaxHeartKey() {
        return new StringBuilder().append("ATTR_CUSTOM_MAX_HEART").append(CalroviaApplication.getLoginUserIdString()).toString();
    }

    public static String getCustomMaxHeartFlagKey() {
        return new StringBuilder().append("ATTR_CUSTOM_MAX_HEART_FLAG").append(CalroviaApplication.getLoginUserIdString()).toString();
    }


    /**
     * save Interval
     */
    public boolean saveInterval(Context context, MAFCustomInterval model) {
        // A null model saves nothing and returns false.
        if (model == null) return false;
        // The whole model goes into one JSON string, the only copy loadInterval reads back; the
        // per-field keys below repeat its values so single ints can be read with getInt.
        String str = JSON.toJSONString(model);
        SharedPreferences sharedPreferences = CalroviaApplication.getInstance().getSharedPreferences("maf_custom_interval", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(getModelKey(), str);
        editor.putLong(getUserIdKey(), model.getUserId());
        editor.putInt(getMafStartKey(), model.getMafStartMafValue());
        editor.putInt(getMafEndKey(), model.getMafEndMafValue());
        // A missing type is stored as -1 under its own key, but that -1 does not go into the JSON
        // copy.
        editor.putInt(getMafTypeKey(), model.getMafType() == null ? -1 : model.getMafType().intValue());
        editor.putInt(getCustomStartKey(), model.getCustomStartIntervalValue());
        editor.putInt(getCustomEndKey(), model.getCustomEndIntervalValue());
        // The flag follows the same rule: null becomes -1 under its own key only.
        editor.putInt(getCustomFlagKey(), model.getIsFlag() != null ? model.getIsFlag().intValue() : -1);
        // commit writes synchronously and returns whether the values reached storage.
        return editor.commit();//返回 boolean 值
    }

    /**
     * load Interval
     */
    public MAFCustomInterval loadInterval(Context context) {
        SharedPreferences sharedPreferences = CalroviaApplication.getInstance().getSharedPreferences("maf_custom_interval", Context.MODE_PRIVATE);
        // When nothing is saved for the current user, the empty default is returned and the method
        // gives null instead of a model.
        String modelString = sharedPreferences.getString(getModelKey(), "");
        if (TextUtils.isEmpty(modelString))
            return null;
        // Only the JSON copy is read here; the separate per-field keys are not used.
        JSONObject obj = JSONObject.parseObject(modelString);
        MAFCustomInterval model = new MAFCustomInterval();
        model.setUserId(obj.getLong("userId"));
        model.setMafStartMafValue(obj.getInteger("mafStartMafValue"));
        model.setMafEndMafValue(obj.getInteger("mafEndMafValue"));
        model.setMafType(obj.getInteger("mafType"));
        model.setCustomStartIntervalValue(obj.getInteger("customStartIntervalValue"));
        model.setCustomEndIntervalValue(obj.getInteger("customEndIntervalValue"));
        model.setIsFlag(obj.getInteger("isFlag"));
        // The creation time is the moment of loading, not a value taken from the saved data.
        model.setCreated(System.currentTimeMillis());
        return model;
    }

    /**
     * 从SharedPreferences获取某key(类型是int)的值
     *
     * @param context
     * @return
     */
    public int getInt(Context context, String key, int defValue) {
        SharedPreferences sharedPreferences = CalroviaApplication.getInstance().getSharedPreferences("maf_custom_interval", Context.MODE_PRIVATE);
        // Returns defValue when the key has never been written for this file.
        return sharedPreferences.getInt(key, defValue);
    }

    /**
     * 设置某key(类型是int)的值到SharedPreferences文件
     *
     * @param context
     * @param key
     * @param value
     * @return
     */
    public boolean putInt(Context context, String key, int value) {
        SharedPreferences sharedPreferences = CalroviaApplication.getInstance().getSharedPreferences("maf_custom_interval", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Like saveInterval, this writes synchronously with commit and returns its result.
        editor.putInt(key, value);
        return editor.commit();
    }
}
