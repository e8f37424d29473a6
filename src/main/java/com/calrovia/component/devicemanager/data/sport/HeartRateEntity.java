/*
 * Holds one stored heart-rate record: owner, UTC time offset, raw data as a string with its
 * length, source device and measurement time. SportDataStore builds one from each incoming
 * SportHeartRateData and skips the insert when a row with the same measurement time and data
 * string already exists. When queried, it copies stored records back into SportHeartRateData.
 */
package com.calrovia.component.devicemanager.data.sport;

/**
 * 心率实体
 *
 */
public class HeartRateEntity {


    /**
     * id
     */
    private String dbId;
    /**
     * 用户编号
     */
    private long userId;
    /**
     * UTC时间
     */
    private int timeOffset;
    /**
     * 数据
     */
    private String hexData;
    /**
     * Length kept alongside hexData exactly as the sender supplied it; nothing in this class
     * checks it against the string's length.
     */
    private int dataLen;
    /**
     * 设备ID
     */
    private String deviceId;

    //测量时间
    protected long measurementTime;

    public HeartRateEntity() {
    }

    /**
     * Takes measurementTime last, unlike the field order above, so check the argument order when
     * calling it.
     */
    public HeartRateEntity(String dbId, long userId, int timeOffset, String hexData,
                           int dataLen, String deviceId, long measurementTime) {
        this.dbId = dbId;
        this.userId = userId;
        this.timeOffset = timeOffset;
        this.hexData = hexData;
        this.dataLen = dataLen;
        this.deviceId = deviceId;
        this.measurementTime = measurementTime;
    }

    /**
     * Getter - 主键
     *
     * @return dbId
     */
    public String getDbId() {
        return this.dbId;
    }

    /**
     * Setter - 主键
     */
    public void setDbId(String dbId) {
        this.dbId = dbId;
    }

    /**
     * Getter - 用户编号
     *
     * @return UserId
     */
    public long getUserId() {
        return this.userId;
    }

    /**
     * Setter - 用户编号
     */
    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Getter - UTC时间
     *
     * @return TimeOffset
     */
    public int getTimeOffset() {
        return this.timeOffset;
    }

    /**
     * Setter - UTC时间
     */
    public void setTimeOffset(int timeOffset) {
        this.timeOffset = timeOffset;
    }

    /**
     * Getter - 数据
     *
     * @return HexData
     */
    public String getHexData() {
        return this.hexData;
    }

    /**
     * Setter - 数据
     */
    public void setHexData(String hexData) {
        this.hexData = hexData;
    }

    /**
     * Getter - 数据长度
     *
     * @return DataLen
     */
    public int getDataLen() {
        return this.dataLen;
    }

    /**
     * Setter - 数据长度
     */
    public void setDataLen(int dataLen) {
        this.dataLen = dataLen;
    }

    /**
     * Getter - 设备
     *
     * @return DeviceId
     */
    public String getDeviceId() {
        return this.deviceId;
    }

    /**
     * Setter - 设备
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Measurement time together with hexData forms the duplicate key that
     * SportDataStore.saveHeartRateData checks; user and device id are not part of it.
     */
    public long getMeasurementTime() {
        return measurementTime;
    }

    public void setMeasurementTime(long measurementTime) {
        this.measurementTime = measurementTime;
    }
}
