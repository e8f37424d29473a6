/*
 * Holds one step measurement for upload with the same fields as StepRecordCache: user and device
 * ids, a measurement time as string plus cached parsed Date, step, calorie and distance amounts,
 * flags, server id, day string, type and priority. The measurement-time setter keeps string and
 * Date in step and the Date getter fills it lazily. Step, calories, distance and active read back
 * as zero when null, and checkDataValidity tests the required fields. Unlike StepRecordCache it
 * offers no copy or device-source check.
 */
package gz.calrovia.weidong.logic.step.database.module;

import android.text.TextUtils;

import com.calrovia.common.DateUtils2;

import java.util.Date;

public class StepUploadRecord {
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

    public StepUploadRecord() {
    }

    /**
     * Assigns fields directly, leaving the parsed Date empty until getMeasurementTime_Date runs;
     * null amounts override the zero defaults until their getters restore zero.
     */
    public StepUploadRecord(String id, String userId, String deviceId, String measurementTime, String endTime,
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
     * Parses once and caches; a null parse result is not cached, so the parse repeats on later
     * calls.
     */
    public Date getMeasurementTime_Date() {
        if (measurementDate_Date == null) {
            measurementDate_Date = DateUtils2.parseDate(measurementTime);
        }
        return measurementDate_Date;
    }

    public void setMeasurementTime(String measurementTime) {
        // Reset before reassigning so a null or empty time cannot leave the Date from an earlier
        // time behind.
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

    public Integer getStep() {
        // Null becomes 0 and is stored, so this getter never returns null; calories, distance and
        // active below behave alike.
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
        // A null active is read as 0 and stored, so the field itself changes on the first read.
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

    public int getType() {
        // Returns 0 for a null type without writing it back, so toString still prints null for it.
        if (type == null) {
            return 0;
        } else
            return type;

    }

    /**
     * Two setType overloads exist: an int argument selects this one, which always stores a value,
     * while an Integer argument selects the one below and can store null; setPriority is split the
     * same way.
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

    @Override
    public String toString() {
        // The text ends with the cached parsed Date, which stays null after the full constructor
        // until getMeasurementTime_Date is called.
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
     * Needs user id, device id, measurement time, created time and data source non-null; the
     * distance, calories and step checks go through getters that substitute zero, so they pass for
     * any stored value.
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
}
