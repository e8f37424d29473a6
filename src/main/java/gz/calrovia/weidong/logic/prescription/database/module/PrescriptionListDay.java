/*
 * Records one day of a prescription's exercise plan as a Serializable bean. It links the day to a
 * week by weekId and to its owners by userId, prescriptionId and phaseId, and holds the stage,
 * prescription type, weekday name, the date as both a String and a Long stamp, the actual and
 * standard result values, and completion and upload flags. PrescriptionListWeek holds a list of
 * these, and every field is boxed and null until set.
 */
package gz.calrovia.weidong.logic.prescription.database.module;

import java.io.Serializable;

/**
 * Name:PrescriptionListDay
 * Description:处方day数据表
 */

public class PrescriptionListDay implements Serializable {
    /**
     * Pins the serialization version at 1L instead of letting the JVM compute one from the class
     * shape, so adding fields does not by itself stop older serialized instances from being read;
     * an incompatible change such as a field type change still fails on read.
     */
    private static final long serialVersionUID = 1L;
    private String appId;
    //所属周的标识
    private String weekId;
    private Long userId;
    private Long prescriptionId;
    //处方阶段的id
    private Long phaseId;
    //阶段
    private Integer stage;

    //处方类型
    private Integer prescriptionType;
    //记录运动量是周几
    private String dayName;
    //记录日期
    private String currentDate;
    //时间戳
    private Long dateStamp;
    /**
     * actualValue and standartResult are both Integers, and this class never compares them or sets
     * isStandard from them.
     */
    private Integer actualValue;
    private Integer standartResult;
    //是否完成
    private Integer isStandard;
    /**
     * Integer upload flag, like isStandard, with no range enforced here.
     */
    private Integer isUpload;

    public PrescriptionListDay() {
    }

    /**
     * Sets only appId, and all other fields remain null.
     */
    public PrescriptionListDay(String appId) {
        this.appId = appId;
    }

    /**
     * Copies the fourteen fields in order; currentDate and dateStamp are set separately, with no
     * check that they describe the same day.
     */
    public PrescriptionListDay(String appId, String weekId, Long userId, Long prescriptionId, Long phaseId, Integer stage, Integer prescriptionType, String dayName, String currentDate, Long dateStamp, Integer actualValue, Integer standartResult, Integer isStandard, Integer isUpload) {
        this.appId = appId;
        this.weekId = weekId;
        this.userId = userId;
        this.prescriptionId = prescriptionId;
        this.phaseId = phaseId;
        this.stage = stage;
        this.prescriptionType = prescriptionType;
        this.dayName = dayName;
        this.currentDate = currentDate;
        this.dateStamp = dateStamp;
        this.actualValue = actualValue;
        this.standartResult = standartResult;
        this.isStandard = isStandard;
        this.isUpload = isUpload;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getWeekId() {
        return weekId;
    }

    public void setWeekId(String weekId) {
        this.weekId = weekId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getPrescriptionId() {
        return prescriptionId;
    }

    public void setPrescriptionId(Long prescriptionId) {
        this.prescriptionId = prescriptionId;
    }

    public Long getPhaseId() {
        return phaseId;
    }

    public void setPhaseId(Long phaseId) {
        this.phaseId = phaseId;
    }

    public Integer getStage() {
        return stage;
    }

    public void setStage(Integer stage) {
        this.stage = stage;
    }

    public Integer getPrescriptionType() {
        return prescriptionType;
    }

    public void setPrescriptionType(Integer prescriptionType) {
        this.prescriptionType = prescriptionType;
    }

    public String getDayName() {
        return dayName;
    }

    public void setDayName(String dayName) {
        this.dayName = dayName;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    /**
     * Returns the Long stamp exactly as stored, with no conversion from currentDate here.
     */
    public Long getDateStamp() {
        return dateStamp;
    }

    public void setDateStamp(Long dateStamp) {
        this.dateStamp = dateStamp;
    }

    public Integer getActualValue() {
        return actualValue;
    }

    public void setActualValue(Integer actualValue) {
        this.actualValue = actualValue;
    }

    public Integer getStandartResult() {
        return standartResult;
    }

    public void setStandartResult(Integer standartResult) {
        this.standartResult = standartResult;
    }

    public Integer getIsStandard() {
        return isStandard;
    }

    public void setIsStandard(Integer isStandard) {
        this.isStandard = isStandard;
    }

    public Integer getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(Integer isUpload) {
        this.isUpload = isUpload;
    }

    @Override
    public String toString() {
        // Lists every field and quotes the String ones, so a null String prints as 'null' inside
        // quotes.
        return "PrescriptionListDay{" +
                "appId='" + appId + '\'' +
                ", weekId='" + weekId + '\'' +
                ", userId=" + userId +
                ", prescriptionId=" + prescriptionId +
                ", phaseId=" + phaseId +
                ", stage=" + stage +
                ", prescriptionType=" + prescriptionType +
                ", dayName='" + dayName + '\'' +
                ", currentDate='" + currentDate + '\'' +
                ", dateStamp=" + dateStamp +
                ", actualValue=" + actualValue +
                ", standartResult=" + standartResult +
                ", isStandard=" + isStandard +
                ", isUpload=" + isUpload +
                '}';
    }
}
