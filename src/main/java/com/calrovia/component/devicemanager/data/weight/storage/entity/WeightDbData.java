/*
 * Plain holder for one stored weigh-in row, with its identifying fields and measurement time next
 * to a content string, a no-argument constructor, a getter and setter per field, and no logic.
 */
package com.calrovia.component.devicemanager.data.weight.storage.entity;

/**
 * Entity of table WEIGHT_DB_DATA, mapped by WeightDbDataDao.
 */
public class WeightDbData {

    private String id;
    private Long userId;
    private String deviceId;
    private long measurementTime;
    /**
     * WeightDataManager fills this with the whole WeightData as JSON and parses it back when
     * reading.
     */
    private String content;
    /**
     * False for new rows; WeightDataManager queries on it and sets it true once the weigh-ins are
     * processed.
     */
    private boolean isTreated;

    public WeightDbData() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getMeasurementTime() {
        return measurementTime;
    }

    public void setMeasurementTime(long measurementTime) {
        this.measurementTime = measurementTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean getIsTreated() {
        return isTreated;
    }

    public void setIsTreated(boolean isTreated) {
        this.isTreated = isTreated;
    }

}
