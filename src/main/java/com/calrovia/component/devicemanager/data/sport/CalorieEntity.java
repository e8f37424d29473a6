/*
 * Holds one stored calorie record: user, measurement time, UTC offset, type, device and the
 * calorie values packed into one string. SportDataStore fills it through the no-argument
 * constructor and setters when saving, and reads it back when building RunningCalorieData. Its
 * duplicate check matches on the packed string, so that string's format matters.
 */
package com.calrovia.component.devicemanager.data.sport;

/**
 * 卡路里
 *
 */
public class CalorieEntity {

    //主键
    private String dbId;
    //用户编号
    private long userId;
    //测量时间
    private long measurementTime;
    //UTC
    private int utcOffset;
    //值
    private String calorieList;
    //记录类型
    private int type;
    //设备ID
    private String deviceId;

    /**
     * Sets every field at once, in the same order as the field declarations above.
     */
    public CalorieEntity(String dbId, long userId, long measurementTime, int utcOffset, String calorieList, int type, String deviceId) {
        this.dbId = dbId;
        this.userId = userId;
        this.measurementTime = measurementTime;
        this.utcOffset = utcOffset;
        this.calorieList = calorieList;
        this.type = type;
        this.deviceId = deviceId;
    }

    public CalorieEntity() {
    }

    public String getDbId() {
        return this.dbId;
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
    }

    public long getUserId() {
        return this.userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getMeasurementTime() {
        return this.measurementTime;
    }

    public void setMeasurementTime(long measurementTime) {
        this.measurementTime = measurementTime;
    }

    /**
     * As written by SportDataStore.saveCalorieData, each value is followed by a comma, as in
     * "1.5,2.0,". An empty or null source list is stored as an empty string.
     */
    public String getCalorieList() {
        return this.calorieList;
    }

    public void setCalorieList(String calorieList) {
        this.calorieList = calorieList;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getUtcOffset() {
        return this.utcOffset;
    }

    public void setUtcOffset(int utcOffset) {
        this.utcOffset = utcOffset;
    }
}
