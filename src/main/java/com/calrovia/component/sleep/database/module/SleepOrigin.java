/*
 * Holds one record's fields (owner, device, measurement date, level set, time unit, upload
 * counters, created/updated values, model and software version) as plain nullable values.
 * checkDataValidity reports whether the required ones are present and usable.
 */
package com.calrovia.component.sleep.database.module;

public class SleepOrigin {

    private String id;
    private Long userId;
    private Integer uploadChanel;
    private String deviceId;
    private String measurementDate;
    private String levelSet;
    private Integer timeUnit;
    private Integer uploadNum;
    private Integer uploaded;
    private String created;
    private String updated;
    private String model;
    private String softwareVersion;

    /**
     * Leaves every field null, so checkDataValidity returns false until the required fields are
     * set.
     */
    public SleepOrigin() {
    }

    /**
     * Sets only id. checkDataValidity never looks at id and still needs userId and the other
     * required fields, so it returns false for this object.
     */
    public SleepOrigin(String id) {
        this.id = id;
    }

    /**
     * Assigns all thirteen fields in declaration order. With this many neighbouring Integer and
     * String parameters, swapping two of the same type still compiles, so argument order needs
     * care.
     */
    public SleepOrigin(String id, Long userId, Integer uploadChanel, String deviceId, String measurementDate, String levelSet, Integer timeUnit, Integer uploadNum, Integer uploaded, String created, String updated, String model, String softwareVersion) {
        this.id = id;
        this.userId = userId;
        this.uploadChanel = uploadChanel;
        this.deviceId = deviceId;
        this.measurementDate = measurementDate;
        this.levelSet = levelSet;
        this.timeUnit = timeUnit;
        this.uploadNum = uploadNum;
        this.uploaded = uploaded;
        this.created = created;
        this.updated = updated;
        this.model = model;
        this.softwareVersion = softwareVersion;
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

    public Integer getUploadChanel() {
        return uploadChanel;
    }

    public void setUploadChanel(Integer uploadChanel) {
        this.uploadChanel = uploadChanel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMeasurementDate() {
        return measurementDate;
    }

    public void setMeasurementDate(String measurementDate) {
        this.measurementDate = measurementDate;
    }

    public String getLevelSet() {
        return levelSet;
    }

    public void setLevelSet(String levelSet) {
        this.levelSet = levelSet;
    }

    public Integer getTimeUnit() {
        return timeUnit;
    }

    public void setTimeUnit(Integer timeUnit) {
        this.timeUnit = timeUnit;
    }

    public Integer getUploadNum() {
        return uploadNum;
    }

    public void setUploadNum(Integer uploadNum) {
        this.uploadNum = uploadNum;
    }

    public Integer getUploaded() {
        return uploaded;
    }

    public void setUploaded(Integer uploaded) {
        this.uploaded = uploaded;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    @Override
    public String toString() {
        return "SleepOrigin{" +
                "id='" + id + '\'' +
                ", userId=" + userId +
                ", uploadChanel=" + uploadChanel +
                ", deviceId='" + deviceId + '\'' +
                ", measurementDate='" + measurementDate + '\'' +
                ", levelSet='" + levelSet + '\'' +
                ", timeUnit=" + timeUnit +
                ", uploadNum=" + uploadNum +
                ", uploaded=" + uploaded +
                ", created='" + created + '\'' +
                ", updated='" + updated + '\'' +
                ", model='" + model + '\'' +
                ", softwareVersion='" + softwareVersion + '\'' +
                '}';
    }

    /**
     * Returns true only when userId, levelSet, measurementDate, model, deviceId, timeUnit,
     * uploadNum and softwareVersion are all non-null, userId is above zero, and levelSet,
     * measurementDate and deviceId are non-empty. id, uploadChanel, uploaded, created and updated
     * are not checked, and model and softwareVersion may be empty strings. For example, userId 7
     * with an empty deviceId gives false, while the same record with a non-empty deviceId and
     * softwareVersion "" gives true.
     */
    public boolean checkDataValidity(boolean isAllowEmptySleepData){
        // All null checks come before the comparisons in this short-circuit chain. That way
        // getUserId() is only unboxed, and isEmpty only called, once the value is known to be
        // non-null. Moving a comparison ahead of its null check would throw NullPointerException
        // whenever that field is missing.
        if (getUserId() == null
                || getLevelSet() == null
                || getMeasurementDate() == null
                || getModel() == null
                || getDeviceId() == null
                || getTimeUnit()==null
                || getUploadNum() == null
                || getSoftwareVersion() == null
                || getUserId() <= 0
                || getLevelSet().isEmpty()
                || getMeasurementDate().isEmpty()
                || getDeviceId().isEmpty()) {
            return false;
        }
        return true ;
    }
}
