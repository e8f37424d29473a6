/*
 * Holds one step measurement: user and device ids, a measurement time kept both as a string and as
 * a parsed Date, step, calorie and distance amounts, upload and active flags, a server id, a day
 * string, a type and a priority. setMeasurementTime keeps the string and the Date in step, while
 * getMeasurementTime_Date fills the Date on demand when it is still null. The getters for step,
 * calories, distance and active turn null into zero and store it, so reading can change the
 * object. clone copies every field through the setters and then reuses this instance's Date, and
 * checkDataValidity tests the required fields for null.
 */
package gz.calrovia.weidong.logic.step.database.module;

import android.text.TextUtils;

import com.calrovia.common.DateUtils2;

import java.util.Date;

/**
 * 步数
 */
public class StepRecordCache implements Cloneable {
    /**
     * id
     */
    private String id;
    /**
     * 用户id
     */
    private String userId;
    /**
     * 被测设备id
     */
    private String deviceId;
    /**
     * 测量时间
     */
    private String measurementTime;
    /**
     * 测量时间
     */
    private Date measurementDate_Date;
    /**
     * 结束时间
     */
    private String endTime;
    /**
     * 平均步数
     */
    private Integer avgStep;
    /**
     * 步数
     */
    private Integer step = 0;
    /**
     * 卡路里
     */
    private Float calories = 0f;
    /**
     * 距离
     */
    private Float distance = 0f;
    /**
     * 创建时间
     */
    private String created;
    /**
     * 数据来源
     */
    private Integer dataSource;
    /**
     * 是否上传
     */
    private Integer isUpload;
    /**
     * 是否可用
     */
    private Integer active;

    /**
     * 更新时间
     */
    private Long updated;

    /**
     * 服务器数据的ID
     */
    private String serverStepId;
    /**
     * 测量时间-按一天算的日期
     */
    private String dayMeasurementTime;

    /**
     * 数据的类型
     */
    private Integer type;

    /**
     * 数据的优先级,默认是0
     */
    private Integer priority;

    public StepRecordCache() {
    }

    /**
     * Assigns all fields directly and leaves measurementDate_Date null, so the Date is first
     * parsed on a getMeasurementTime_Date call. Passing null for step, calories or distance
     * replaces the zero defaults; their getters put zero back on the next read.
     */
    public StepRecordCache(String id, String userId, String deviceId, String measurementTime, String endTime,
                           Integer avgStep, Integer step, Float calories, Float distance, String created,
                           Integer dataSource, Integer isUpload, Integer active, Long updated, String serverStepId,
                           String dayMeasurementTime, Integer type, Integer priority) {
        this.id = id;
        this.userId = userId;
        this.deviceId = deviceId;
        this.measurementTime = measurementTime;
        this.endTime = endTime;
        this.avgStep = avgStep;
        this.step = step;
        this.calories = calories;
        this.distance = distance;
        this.created = created;
        this.dataSource = dataSource;
        this.isUpload = isUpload;
        this.active = active;
        this.updated = updated;
        this.serverStepId = serverStepId;
        this.dayMeasurementTime = dayMeasurementTime;
        this.type = type;
        this.priority = priority;
    }



    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    public String getId() {
        return id;
    }

    public String getDayMeasurementTime() {
        return dayMeasurementTime;
    }

    public void setDayMeasurementTime(String dayMeasurementTime) {
        this.dayMeasurementTime = dayMeasurementTime;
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
        String deviceId2 = this.deviceId;
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMeasurementTime() {
        return measurementTime;
    }

    /**
     * Parses measurementTime once and caches the result; if the parse yields null the cache stays
     * empty and the next call parses again.
     */
    public Date getMeasurementTime_Date() {
        if (measurementDate_Date == null) {
            measurementDate_Date = DateUtils2.parseDate(measurementTime);
        }
        return measurementDate_Date;
    }

    public void setMeasurementTime(String measurementTime) {
        // Clearing the cached Date first means a null or empty string leaves it null rather than
        // keeping the Date parsed from an earlier time.
        measurementDate_Date = null;
        this.measurementTime = measurementTime;
        if (!TextUtils.isEmpty(measurementTime)) {
            Date d = DateUtils2.parseDate(measurementTime);
            measurementDate_Date = d;
        }
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Integer getAvgStep() {
        return avgStep;
    }

    public void setAvgStep(Integer avgStep) {
        this.avgStep = avgStep;
    }

    /**
     * A null step, for example one passed to setStep or the constructor, is replaced by 0 and
     * stored, so callers never get null here; getCalories, getDistance and getActive follow the
     * same rule.
     */
    public Integer getStep() {
        if (step == null) {
            step = 0;
        }
        return step;
    }

    public void setStep(Integer step) {
        this.step = step;
    }

    public Float getCalories() {
        if (calories == null) {
            calories = 0f;
        }
        return calories;
    }

    public void setCalories(Float calories) {
        this.calories = calories;
    }

    public Float getDistance() {
        if (distance == null) {
            distance = 0f;
        }
        return distance;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public Integer getDataSource() {
        return dataSource;
    }

    public void setDataSource(Integer dataSource) {
        this.dataSource = dataSource;
    }

    public Integer getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(Integer isUpload) {
        this.isUpload = isUpload;
    }

    public Integer getActive() {
        if (active == null) {
            active = 0;
        }
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public String getServerStepId() {
        return serverStepId;
    }

    public void setServerStepId(String serverStepId) {
        this.serverStepId = serverStepId;
    }

    @Override
    public String toString() {
        return "StepRecord{" +
                "id='" + id + '\'' +
                ", userId='" + userId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", measurementTime='" + measurementTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", avgStep=" + avgStep +
                ", step=" + step +
                ", calories=" + calories +
                ", distance=" + distance +
                ", created='" + created + '\'' +
                ", dataSource=" + dataSource +
                ", isUpload=" + isUpload +
                ", active=" + active +
                ", updated=" + updated +
                ", serverStepId='" + serverStepId + '\'' +
                ", dayMeasurementTime='" + dayMeasurementTime + '\'' +
                ", type=" + type +
                ", priority=" + priority +
                ", measurementDate_Date=" + measurementDate_Date +
                '}';
    }

    //复制所有字段
    @Override
    public StepRecordCache clone() {
        // Builds the copy through the no-argument constructor and the setters, so each field is
        // set explicitly rather than by Object.clone.
        StepRecordCache stepRecord = new StepRecordCache();
        stepRecord.setId(this.id);
        stepRecord.setUserId(this.userId);
        stepRecord.setDeviceId(this.deviceId);
        // This setter parses the string again for the copy; that Date is replaced by the last
        // assignment below.
        stepRecord.setMeasurementTime(this.measurementTime);
        stepRecord.setEndTime(this.endTime);
        stepRecord.setAvgStep(this.avgStep);
        // Copies the raw fields, not the getter values, so a null step, calories or distance stays
        // null in the copy until it is read.
        stepRecord.setStep(this.step);
        stepRecord.setCalories(this.calories);
        stepRecord.setDistance(this.distance);
        stepRecord.setCreated(this.created);
        stepRecord.setDataSource(this.dataSource);
        stepRecord.setIsUpload(this.isUpload);
        stepRecord.setActive(this.active);
        stepRecord.setUpdated(this.updated);
        stepRecord.setServerStepId(this.serverStepId);
        stepRecord.setDayMeasurementTime(this.dayMeasurementTime);
        // this.type and this.priority are Integer, so Java picks the Integer overloads of setType
        // and setPriority and a null value is copied as null instead of being unboxed.
        stepRecord.setType(this.type);
        stepRecord.setPriority(this.priority);
        // Reads through the getter, which parses and caches the Date on this instance if it was
        // still null; the copy and the original then refer to the same Date object.
        stepRecord.measurementDate_Date = getMeasurementTime_Date();
        return stepRecord;
    }

    /**
     * True only for a non-null device id whose upper-case form does not contain "M_": "m_12"
     * becomes "M_12" and gives false, "AB12" gives true, and null gives false.
     */
    public boolean isFromPedometer() {
        return deviceId != null && !deviceId.toUpperCase().contains("M_");
    }

    /**
     * Requires user id, device id, measurement time, created time and data source to be non-null;
     * distance, calories and step are read through getters that replace null with zero, so those
     * three checks pass for any stored value.
     */
    public boolean checkDataValidity(boolean b) {
        return getUserId() != null &&
                getDeviceId() != null &&
                getMeasurementTime() != null &&
                getCreated() != null &&
                getDistance() != null &&
                getCalories() != null &&
                getStep() != null &&
                getDataSource() != null;
    }

    /**
     * Maps a null type to 0 for the caller without storing it, unlike getStep, so the field stays
     * null; getPriority does the same.
     */
    public int getType() {
        if (type == null) {
            return 0;
        } else
            return type;

    }

    /**
     * An int argument selects this overload, which always stores a value; an Integer argument
     * selects the overload at the end of the class, which also accepts null.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getPriority() {
        if (priority == null) {
            return 0;
        } else
            return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }
}
