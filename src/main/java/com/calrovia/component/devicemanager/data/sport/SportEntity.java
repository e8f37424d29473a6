/*
 * Holds one stored workout summary: owner, time span, totals, heart-rate, step-frequency and speed
 * figures, distance, device and three data source codes. SportDataStore fills it from walking,
 * running, swimming and generic sports data through the no-argument constructor and setters. It
 * then stamps a random id and stores the record unless a row with the same start time, end time
 * and device id already exists. Fields that a given source does not supply keep their Java default
 * of zero or null.
 */
package com.calrovia.component.devicemanager.data.sport;

public class SportEntity {

    //编号
    private String dbId;

    // 持有者 UserID
    private long userId;

    // 运动时间
    private int totalTime;

    // 总步数
    private int totalSteps;

    // 总消耗卡路里
    private double totalCalories;

    // 最大心率
    private int maxHeartRate;

    // 平均心率
    private int avgHeartRate;

    // 最大步频
    private int maxStepFreq;

    // 平均步频
    private int avgStepFreq;

    // 开始时间
    private long startTime;

    // 结束时间
    private long endTime;

    // 运动类型
    private int type;

    // 运动模式
    private int sportType;

    // 最大速度
    private float maxSpeed;

    // 平均速度
    private float avgSpeed;

    // 距离
    private int distance;

    // 关联设备的DeviceID
    private String deviceId;

    // 注释
    private String remark;

    // 数据源类型
    private int dataSourceType;

    // 数据源标识
    private int dataSourceFlag;

    // 数据源代号
    private int dataSourceCode;

    /**
     * Takes all twenty-one fields in declaration order. The last three arguments feed the fields
     * read by getSourceType, getSourceFlag and getSourceCode.
     */
    public SportEntity(String dbId, long userId, int totalTime, int totalSteps, double totalCalories, int maxHeartRate, int avgHeartRate, int maxStepFreq, int avgStepFreq,
                       long startTime, long endTime, int type, int sportType, float maxSpeed, float avgSpeed, int distance, String deviceId, String remark, int dataSourceType, int dataSourceFlag, int dataSourceCode) {
        this.dbId = dbId;
        this.userId = userId;
        this.totalTime = totalTime;
        this.totalSteps = totalSteps;
        this.totalCalories = totalCalories;
        this.maxHeartRate = maxHeartRate;
        this.avgHeartRate = avgHeartRate;
        this.maxStepFreq = maxStepFreq;
        this.avgStepFreq = avgStepFreq;
        this.startTime = startTime;
        this.endTime = endTime;
        this.type = type;
        this.sportType = sportType;
        this.maxSpeed = maxSpeed;
        this.avgSpeed = avgSpeed;
        this.distance = distance;
        this.deviceId = deviceId;
        this.remark = remark;
        this.dataSourceType = dataSourceType;
        this.dataSourceFlag = dataSourceFlag;
        this.dataSourceCode = dataSourceCode;
    }

    public SportEntity() {
    }

    /**
     * Holds the random UUID string that SportDataStore assigns before its duplicate check;
     * deleteSport removes rows by this key.
     */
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

    public int getTotalTime() {
        return this.totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    /**
     * For swimming records SportDataStore puts the lap count here, so this is not always a step
     * count.
     */
    public int getTotalSteps() {
        return this.totalSteps;
    }

    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
    }

    public double getTotalCalories() {
        return this.totalCalories;
    }

    public void setTotalCalories(double totalCalories) {
        this.totalCalories = totalCalories;
    }

    public int getMaxHeartRate() {
        return this.maxHeartRate;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public int getAvgHeartRate() {
        return this.avgHeartRate;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public int getMaxStepFreq() {
        return this.maxStepFreq;
    }

    public void setMaxStepFreq(int maxStepFreq) {
        this.maxStepFreq = maxStepFreq;
    }

    public int getAvgStepFreq() {
        return this.avgStepFreq;
    }

    public void setAvgStepFreq(int avgStepFreq) {
        this.avgStepFreq = avgStepFreq;
    }

    /**
     * Start time, end time and device id together are the duplicate key that
     * SportDataStore.insertSport checks before inserting.
     */
    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * SportDataStore writes 1 for running, 15 for an IndoorRunningData, 2 for walking and 4 for
     * swimming. For generic sports data it copies the value from the source. The separate type
     * field is always copied straight from the source.
     */
    public int getSportType() {
        return this.sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public float getMaxSpeed() {
        return this.maxSpeed;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public float getAvgSpeed() {
        return this.avgSpeed;
    }

    public void setAvgSpeed(float avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public int getDistance() {
        return this.distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * SportDataStore stores the source's device mode here rather than free text.
     */
    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Reads dataSourceType under a shorter name; the flag and code accessors below follow the same
     * pattern. SportDataStore's save methods set none of the three source fields, so records they
     * create hold 0.
     */
    public int getSourceType() {
        return this.dataSourceType;
    }

    public void setSourceType(int dataSourceType) {
        this.dataSourceType = dataSourceType;
    }

    public int getSourceFlag() {
        return this.dataSourceFlag;
    }

    public void setSourceFlag(int dataSourceFlag) {
        this.dataSourceFlag = dataSourceFlag;
    }

    public int getSourceCode() {
        return this.dataSourceCode;
    }

    public void setSourceCode(int dataSourceCode) {
        this.dataSourceCode = dataSourceCode;
    }
}
