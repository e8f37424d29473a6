/*
 * Holds one running calorie record: user, device, start time, a comma-separated calories string
 * and an upload flag. getCaloriesList parses the string into floats on first call and caches them.
 * setCalories clears that cache so the next read parses again, while setFloats replaces the cache
 * without touching the string. checkDataValidity rejects records lacking required fields, and
 * getCaloriesSum totals the parsed values.
 */
package gz.calrovia.weidong.logic.sportitem.database.module;

import android.text.TextUtils;
import android.util.Log;

/**
 * 及时跑步卡路里
 */
public class RunCalories {

    private String id;
    private String userId;
    private String deviceId;
    private Integer quantity;
    /**
     * Comma-separated numbers; "1.5,2,0.5" parses to three floats.
     */
    private String calories;
    private String startTime;
    private Integer timeUnit;
    private String created;
    /**
     * The managers treat 0 as pending upload and 1 as uploaded.
     */
    private Integer isUpload;

    public RunCalories() {
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Not set by the full constructor; only setEndTime assigns it.
     */
    private String endTime;

    public RunCalories(String id) {
        this.id = id;
    }

    public RunCalories(String id, String userId, String deviceid, Integer quantity, String calories,
                       String startTime, Integer timeUnit, String created, Integer isUpload) {
        this.id = id;
        this.userId = userId;
        this.deviceId = deviceid;
        this.quantity = quantity;
        this.calories = calories;
        this.startTime = startTime;
        this.timeUnit = timeUnit;
        this.created = created;
        this.isUpload = isUpload;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public String getCalories() {
        return calories;
    }

    /**
     * Cache filled by getCaloriesList and cleared by setCalories.
     */
    private float[] floats;

    public float[] getCaloriesList() {
        if (floats != null)
            return floats;
        // Throws NumberFormatException if any piece is not a number, including an empty calories
        // string, and throws if calories is null.
        String[] strs = getCalories().split(",");
        float[] m = new float[strs.length];
        for (int i = 0; i < strs.length; i++) {
            m[i] = Float.parseFloat(strs[i]);
        }
        floats = m;
        return floats;
    }

    public void setCalories(String calories) {
        this.calories = calories;
        floats = null;
    }

    /**
     * Leaves calories unchanged, so the string that gets stored and compared may differ from these
     * values.
     */
    public void setFloats(float[] floats) {
        this.floats = floats;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public Integer getTimeUnit() {
        return timeUnit;
    }

    public void setTimeUnit(Integer timeUnit) {
        this.timeUnit = timeUnit;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public Integer getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(Integer isUpload) {
        this.isUpload = isUpload;
    }


    public boolean checkDataValidity(boolean isReal) {
        // Calories, user id, start time, created and quantity must be non-null, and calories, user
        // id and start time also non-empty; an empty created string passes.
        if (getCalories() == null || getUserId() == null || getStartTime() == null || getCreated() == null
                || getQuantity() == null || TextUtils.isEmpty(getCalories()) || TextUtils.isEmpty(getUserId()) || TextUtils.isEmpty(getStartTime())) {
            Log.i("TIM", "===RunCalories  checkDataValidity  数据验证不通过 ===");
            return false;
        }
        return true;
    }
    /**
     * Returns 0 for a null record. For calories "1.5,2" the sum is 3.5.
     */
    public static float getCaloriesSum(RunCalories caloriesModule){
        float time =0;
        if (caloriesModule != null && caloriesModule.getCaloriesList() != null) {
            float[] calories = caloriesModule.getCaloriesList();
            for (float each : calories) {
                time = time + each;
            }
        }
        return time;
    }
}
