/*
 * Models one step measurement interval: user and device identity, start and end times, step count,
 * calories, distance, upload status, a type code and a priority. Two records are equal when both
 * have a measurement time and the times match, and hashCode follows the same rule, so sets and
 * maps treat same-time records as duplicates. The time is also cached as a Date, which
 * setMeasurementTime refreshes and getMeasurementTime_Date fills lazily. clone copies every field
 * through the setters and then carries that Date across. Several getters turn null into 0 and
 * store it, so reading can change state.
 */
package gz.calrovia.weidong.logic.step.database.module;

import android.text.TextUtils;

import com.calrovia.common.DateUtils2;

import java.util.Date;

public class StepRecord implements Cloneable {

    /**
     * 计步计
     */
    public static final int TYPE_PEDOMETER = 0x01;

    /**
     * 手机计步
     */
    public static final int TYPE_MOBILE = 0x02;
    /**
     * 等价计步
     */
    public static final int TYPE_EQUIVALENT = 0x03;
    private String id;
    private String userId;
    private String deviceId;//设备Id
    private String measurementTime;
    private String endTime;
    private Integer avgStep;//平均步幅
    /**
     * step, calories and distance start at zero. The full constructors assign their arguments
     * directly, however, so a null argument replaces that default until a getter runs.
     */
    private Integer step = 0;
    private Float calories = 0f;
    private Float distance = 0f;
    private String created;
    private Integer dataSource;
    private Integer isUpload;
    private Integer active;
    private Long updated;
    private String serverStepId;
    private String dayMeasurementTime;
    private Integer type;//计步类型
    private Integer priority;//优先级别
    /**
     * Cache of measurementTime parsed to a Date; null means it has not been computed yet.
     */
    private Date measurementDate_Date;

    public StepRecord() {
    }

    public StepRecord(String id) {
        this.id = id;
    }

    /**
     * Leaves type and priority null, so getType and getPriority report 0. It also leaves the
     * cached Date empty until it is first requested.
     */
    public StepRecord(String id, String userId, String deviceId,
                      String measurementTime, String endTime, Integer avgStep,
                      Integer step, Float calories, Float distance,
                      String created, Integer dataSource, Integer isUpload,
                      Integer active, Long updated, String serverStepId, String dayMeasurementTime) {
        super();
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
    }

    /**
     * The last argument, level, is stored as priority.
     */
    public StepRecord(String id, String userId, String deviceId,
                      String measurementTime, String endTime, Integer avgStep,
                      Integer step, Float calories, Float distance,
                      String created, Integer dataSource, Integer isUpload,
                      Integer active, Long updated, String serverStepId, String dayMeasurementTime, Integer type, Integer level) {
        super();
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
        this.priority = level;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof StepRecord) {
            StepRecord recoder = (StepRecord) o;
            // Falls back to Object identity when either time is null, so two distinct records
            // without times are never equal. Two records timed with the same string compare equal
            // even if their step counts differ.
            if (this.getMeasurementTime() != null && (recoder.getMeasurementTime() != null)) {
                return this.getMeasurementTime().equals(recoder.getMeasurementTime());
            }
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        String time = getMeasurementTime();
        return time != null ? time.hashCode() : super.hashCode();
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
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMeasurementTime() {
        return measurementTime;
    }

    /**
     * Parses once and caches the result. With a null or empty time it caches the current moment
     * instead, so later calls keep returning that same instant as the clock moves on.
     */
    public Date getMeasurementTime_Date() {
        if (measurementDate_Date == null) {
            if (measurementTime != null && !"".equals(measurementTime)) {
                measurementDate_Date = DateUtils2.parseDate(measurementTime);
            } else {
                measurementDate_Date = new Date();
            }
        }
        return measurementDate_Date;
    }

    /**
     * Clears the cache first so a null or empty time does not leave the previous Date behind. The
     * next getMeasurementTime_Date call then falls back to the current time.
     */
    public void setMeasurementTime(String measurementTime) {
        measurementDate_Date = null;
        this.measurementTime = measurementTime;
        if (!TextUtils.isEmpty(measurementTime)) {
            measurementDate_Date = DateUtils2.parseDate(measurementTime);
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

    public Integer getStep() {
        // Like calories, distance and active, this writes 0 back into the field, so a record read
        // once no longer holds null.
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

    /**
     * Builds a fresh record through setters rather than Object.clone. setType and setPriority
     * receive the Integer fields, which selects the Integer overloads and keeps a null as null
     * instead of unboxing it.
     */
    @Override
    public StepRecord clone() {
        StepRecord coder = new StepRecord();
        coder.setId(id);
        coder.setUserId(userId);
        coder.setDeviceId(deviceId);
        coder.setMeasurementTime(measurementTime);
        coder.setEndTime(endTime);
        coder.setAvgStep(avgStep);
        coder.setStep(step);
        coder.setCalories(calories);
        coder.setDistance(distance);
        coder.setCreated(created);
        coder.setDataSource(dataSource);
        coder.setIsUpload(isUpload);
        coder.setActive(active);
        coder.setUpdated(updated);
        coder.setServerStepId(serverStepId);
        coder.setDayMeasurementTime(dayMeasurementTime);
        coder.setType(type);
        coder.setPriority(priority);
        // Assigned after setMeasurementTime, so the copy shares this record's cached Date object.
        // If the time is empty, calling getMeasurementTime_Date here also fixes the current moment
        // on this record.
        coder.measurementDate_Date = getMeasurementTime_Date();
        return coder;
    }

    /**
     * Treats a record as pedometer data unless its upper-cased device id contains M_. For example,
     * m_ab1 becomes M_AB1 and returns false; a null id also returns false.
     */
    public boolean isFromPedometer() {
        if (deviceId == null) {
            return false;
        }
        return !deviceId.toUpperCase().contains("M_");
    }


    /**
     * Requires user id, device id, measurement time, created and data source to be non-null.
     * Distance, calories and step are read through getters that turn null into 0, so a missing
     * value there does not make the record invalid.
     */
    public boolean checkDataValidity(boolean hasSupplyData) {
        if (getUserId() == null ||
                getDeviceId() == null ||
                getMeasurementTime() == null ||
                getCreated() == null ||
                getDistance() == null ||
                getCalories() == null ||
                getStep() == null ||
                getDataSource() == null) {
            return false;
        }
        return true;
    }

    /**
     * getType and getPriority report 0 for a null field without storing it, unlike the step
     * getters.
     */
    public int getType() {
        if (type == null) {
            return 0;
        }

        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPriority() {
        if (priority == null) {
            return 0;
        }

        return priority;
    }

    public void setPriority(int level) {
        this.priority = level;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }
}
