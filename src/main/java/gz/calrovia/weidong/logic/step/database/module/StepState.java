/*
 * Holds the step state of one hour for a user: hour id, user id, state code, measurement time with
 * a cached parsed Date, and a target type and value. Instances are serializable, and equals and
 * hashCode treat two states with the same measurement time as the same state, so sets and maps
 * keyed on them hold one entry per time.
 */
package gz.calrovia.weidong.logic.step.database.module;

import android.text.TextUtils;

import com.calrovia.common.DateUtils2;

import java.io.Serializable;
import java.util.Date;

/**
 * 步数状态
 */
public class StepState implements Serializable {
    /**
     * Fixed stream version; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 小时
     */
    private String hourId;
    /**
     * 用户id
     */
    private Long userId;
    /**
     * 状态
     */
    private Integer state;
    /**
     * 测量时间
     */
    private String measurementTime;
    /**
     * 测量时间
     */
    private Date measurementDate_Date;

    /**
     * 目标类型
     */
    private Integer targetType;

    /**
     * 目标值
     */
    private Double targetValue;

    public StepState() {
    }

    public StepState(String hour, Long userId, Integer state, String measurementTime,
                     Integer targetType, Double targetValue) {
        this.hourId = hour;
        this.userId = userId;
        this.state = state;
        this.measurementTime = measurementTime;
        this.targetType = targetType;
        this.targetValue = targetValue;
    }

    @Override
    public boolean equals(Object object) {
        // Only the measurement times are compared, so hour, user, state and targets are ignored;
        // when either side has no time the result falls back to Object identity.
        if (object instanceof StepState) {
            StepState stepState = (StepState) object;
            if (getMeasurementTime() != null && stepState.getMeasurementTime() != null) {
                return getMeasurementTime().equals(stepState.getMeasurementTime());
            }
        }
        return super.equals(object);
    }

    @Override
    public int hashCode() {
        // Hashes the same string that equals compares, so states with equal times share a hash;
        // without a time it uses the identity hash, matching the identity fallback in equals.
        if (getMeasurementTime() != null) {
            return getMeasurementTime().hashCode();
        }
        return super.hashCode();
    }

    public String getHourId() {
        return hourId;
    }

    public void setHourId(String hour) {
        this.hourId = hour;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getMeasurementTime() {
        return measurementTime;
    }

    public Date getMeasurementTime_Date() {
        // Unlike the record classes, skips parsing when measurementTime is null and then returns
        // null.
        if (measurementDate_Date == null && measurementTime != null) {
            measurementDate_Date = DateUtils2.parseDate(measurementTime);
        }
        return measurementDate_Date;
    }

    public void setMeasurementTime(String measurementTime) {
        // Clearing first keeps a null or empty time from leaving the Date of an earlier time in
        // place.
        measurementDate_Date = null;
        this.measurementTime = measurementTime;
        if (!TextUtils.isEmpty(measurementTime)) {
            Date d = DateUtils2.parseDate(measurementTime);
            measurementDate_Date = d;
        }
    }

    @Override
    public String toString() {
        return "StepState{" +
                "hourId='" + hourId + '\'' +
                ", userId=" + userId +
                ", state=" + state +
                ", measurementTime='" + measurementTime + '\'' +
                ", measurementDate_Date=" + measurementDate_Date +
                ", targetType=" + targetType +
                ", targetValue=" + targetValue +
                '}';
    }

    public boolean checkDataValidity(boolean b) {
        // The null checks come before isEmpty and the unboxing comparison so neither can throw; a
        // user id of 0 or an empty hour id fails, and the target fields are not checked.
        return getHourId() != null &&
                getUserId() != null &&
                getState() != null &&
                getMeasurementTime() != null &&
                !getHourId().isEmpty() &&
                getUserId() > 0L &&
                !getMeasurementTime().isEmpty();
    }

    public Integer getTargetType() {
        return targetType;
    }

    public void setTargetType(Integer targetType) {
        this.targetType = targetType;
    }

    public Double getTargetValue() {
        return targetValue;
    }

    public void setTargetValue(Double targetValue) {
        this.targetValue = targetValue;
    }
}
