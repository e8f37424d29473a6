/*
 * Holds one sport record as nullable wrapper fields, and most members are plain accessors.
 * checkDataValidity is the only place that reads several fields together: it rejects a record that
 * lacks its identifying fields and, when asked to prepare an insert, replaces missing totals with
 * zero on this same object. getMeasurementTime hands startTime to the BaseRecord side, so start
 * time does double duty as the record's time.
 */
package gz.calrovia.weidong.logic.sportitem.database.module;

import java.io.Serializable;

import gz.calrovia.weidong.logic.base.module.BaseRecord;

/**
 * One row of table SPORT_ITEM (SportItemDao).
 */
public class SportItem extends BaseRecord implements Serializable {

    /**
     * Keep this value fixed: changing it makes instances serialized before the change fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id, userId, startTime and endTime must be non-null and non-empty for checkDataValidity to
     * pass.
     */
    private String id;
    private String userId;
    /**
     * deviceId is only checked for null, so an empty deviceId still passes validation.
     */
    private String deviceId;
    private String deviceModel;
    /**
     * Times are kept as text, and startTime is also what getMeasurementTime returns.
     */
    private String startTime;
    private String endTime;
    /**
     * step, calories, distance and exerciseTime are among the seven fields that
     * checkDataValidity(true) sets to zero when null.
     */
    private Integer step;
    private Float calories;
    private Float distance;
    private Integer exerciseTime;
    /**
     * The rate, source, upload, speed and MAF180 fields are never defaulted, so they can still be
     * null after an insert check.
     */
    private Integer maxHeartRate;
    private Integer maxStepRate;
    private Integer avgHeartRate;
    private Integer avgStepRate;
    private Integer dataSource;
    /**
     * created is text while updated is a Long, so the two timestamps cannot be compared without
     * converting one of them.
     */
    private String created;
    private Long updated;
    private Integer deleted;
    private Integer exerciseType;
    private Integer isUpload;
    private Integer dataType;
    private Integer speed;
    private Integer maf180Time;
    private Integer overMaf180Time;
    private Integer underMaf180Time;

    public SportItem() {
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

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Integer getStep() {
        return step;
    }

    public void setStep(Integer step) {
        this.step = step;
    }

    public Float getCalories() {
        return calories;
    }

    public void setCalories(Float calories) {
        this.calories = calories;
    }

    public Float getDistance() {
        return distance;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    public Integer getExerciseTime() {
        return exerciseTime;
    }

    public void setExerciseTime(Integer exerciseTime) {
        this.exerciseTime = exerciseTime;
    }

    public Integer getMaxHeartRate() {
        return maxHeartRate;
    }

    public void setMaxHeartRate(Integer maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public Integer getMaxStepRate() {
        return maxStepRate;
    }

    public void setMaxStepRate(Integer maxStepRate) {
        this.maxStepRate = maxStepRate;
    }

    public Integer getAvgHeartRate() {
        return avgHeartRate;
    }

    public void setAvgHeartRate(Integer avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public Integer getAvgStepRate() {
        return avgStepRate;
    }

    public void setAvgStepRate(Integer avgStepRate) {
        this.avgStepRate = avgStepRate;
    }

    public Integer getDataSource() {
        return dataSource;
    }

    public void setDataSource(Integer dataSource) {
        this.dataSource = dataSource;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public Integer getExerciseType() {
        return exerciseType;
    }

    public void setExerciseType(Integer exerciseType) {
        this.exerciseType = exerciseType;
    }

    public Integer getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(Integer isUpload) {
        this.isUpload = isUpload;
    }

    public Integer getDataType() {
        return dataType;
    }

    public void setDataType(Integer dataType) {
        this.dataType = dataType;
    }

    public Integer getSpeed() {
        return speed;
    }

    public void setSpeed(Integer speed) {
        this.speed = speed;
    }

    public Integer getMaf180Time() {
        return maf180Time;
    }

    public void setMaf180Time(Integer maf180Time) {
        this.maf180Time = maf180Time;
    }

    public Integer getOverMaf180Time() {
        return overMaf180Time;
    }

    public void setOverMaf180Time(Integer overMaf180Time) {
        this.overMaf180Time = overMaf180Time;
    }

    public Integer getUnderMaf180Time() {
        return underMaf180Time;
    }

    public void setUnderMaf180Time(Integer underMaf180Time) {
        this.underMaf180Time = underMaf180Time;
    }

    /**
     * A record needs its id, user, device, start and end time; with insert, missing numbers are set to 0.
     */
    public boolean checkDataValidity(boolean insert) {
        // The check follows Java's short-circuit order, so each isEmpty call runs only after its
        // null test; for example userId "" fails here, while deviceId "" does not.
        if (id == null || id.isEmpty() || userId == null || userId.isEmpty() || deviceId == null
                || startTime == null || startTime.isEmpty() || endTime == null || endTime.isEmpty()) {
            return false;
        }
        // The defaults change this object in place: after a true return with insert set, all seven
        // listed fields are non-null, while insert false changes nothing.
        if (insert) {
            if (step == null) step = 0;
            if (calories == null) calories = 0f;
            if (distance == null) distance = 0f;
            if (exerciseTime == null) exerciseTime = 0;
            // deleted, exerciseType and dataType get 0 like the totals, while isUpload and
            // dataSource keep null.
            if (deleted == null) deleted = 0;
            if (exerciseType == null) exerciseType = 0;
            if (dataType == null) dataType = 0;
        }
        // A true result says only that the required fields are present; the values are not
        // range-checked.
        return true;
    }

    /** Sport lists are grouped and ordered by the start time. */
    @Override
    public String getMeasurementTime() {
        // No check is made here, so this returns null for a record whose start time was never set.
        return startTime;
    }
}
