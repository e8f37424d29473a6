/*
 * Carries one prescription heart-rate record: ids tying it to an app, a prescription, a user and a
 * day, start and end times, the heart-rate samples kept as one String, min and max heart rate and
 * strength bounds, the sampling interval, and creation and upload markers. It also holds a list of
 * AvailableData intervals, which no constructor fills and only setAvailableList assigns. Every
 * field is a boxed type that may be null, and the class does not implement Serializable or define
 * toString.
 */
package gz.calrovia.weidong.logic.prescription.database.module;

import java.util.List;

/**
 * Name:PrescriptionHeartRate
 * Des : 处方的心率信息表
 */

public class PrescriptionHeartRate {
    private String appId;

    //处方ID
    private Long prescriptionId;

    private Long userId;

    //所属日期标识
    private String dayId;
    //心率的长度
    private Integer length;
    /**
     * Spelled standartResult here and in PrescriptionListDay, and the getter and setter keep that
     * spelling, so the bean property name is standartResult.
     */
    private Integer standartResult;

    //开始时间
    private Long startDate;
    //结束时间
    private Long endDate;

    //心率
    private String heartrate;
    //最大心率
    private Integer maxHeartRate;
    //最小心率
    private Integer minHeartRate;
    //最大强度值
    private Integer maxStrengthValue;
    //最小强度值
    private Integer minStrengthValue;
    //强度
    private Integer strength;
    //采集间隔
    private Integer interval;
    //true-支持连续跟踪心率,false-不支持
    private Boolean isTrackHeart;

    //创建时间
    private Long created;
    /**
     * An Integer flag rather than a Boolean, unlike isTrackHeart; this class enforces no range on
     * it and accepts any value.
     */
    private Integer isUpload;

    /**
     * Stays null until setAvailableList runs, because the full constructor does not take it;
     * getAvailableList returns that null rather than an empty list.
     */
    private List<AvailableData> availableList;

    public PrescriptionHeartRate() {
    }

    /**
     * Sets only appId and leaves every other field, availableList included, null.
     */
    public PrescriptionHeartRate(String appId) {
        this.appId = appId;
    }

    /**
     * Assigns the eighteen scalar fields in parameter order; because many neighbouring parameters
     * share a type, such as several Integer and Long values in a row, swapped arguments compile
     * without error.
     */
    public PrescriptionHeartRate(String appId, Long prescriptionId, Long userId, String dayId, Integer length, Integer standartResult, Long startDate, Long endDate, String heartrate, Integer maxHeartRate, Integer minHeartRate, Integer maxStrengthValue, Integer minStrengthValue, Integer strength, Integer interval, Boolean isTrackHeart, Long created, Integer isUpload) {
        this.appId = appId;
        this.prescriptionId = prescriptionId;
        this.userId = userId;
        this.dayId = dayId;
        this.length = length;
        this.standartResult = standartResult;
        this.startDate = startDate;
        this.endDate = endDate;
        this.heartrate = heartrate;
        this.maxHeartRate = maxHeartRate;
        this.minHeartRate = minHeartRate;
        this.maxStrengthValue = maxStrengthValue;
        this.minStrengthValue = minStrengthValue;
        this.strength = strength;
        this.interval = interval;
        this.isTrackHeart = isTrackHeart;
        this.created = created;
        this.isUpload = isUpload;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public Long getPrescriptionId() {
        return prescriptionId;
    }

    public void setPrescriptionId(Long prescriptionId) {
        this.prescriptionId = prescriptionId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getDayId() {
        return dayId;
    }

    public void setDayId(String dayId) {
        this.dayId = dayId;
    }

    public Integer getLength() {
        return length;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

    public Integer getStandartResult() {
        return standartResult;
    }

    public void setStandartResult(Integer standartResult) {
        this.standartResult = standartResult;
    }

    public Long getStartDate() {
        return startDate;
    }

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }

    public Long getEndDate() {
        return endDate;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    /**
     * Returns the heart-rate samples as the single String they were stored in; this class neither
     * splits nor parses it.
     */
    public String getHeartrate() {
        return heartrate;
    }

    public void setHeartrate(String heartrate) {
        this.heartrate = heartrate;
    }

    public Integer getMaxHeartRate() {
        return maxHeartRate;
    }

    public void setMaxHeartRate(Integer maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public Integer getMinHeartRate() {
        return minHeartRate;
    }

    public void setMinHeartRate(Integer minHeartRate) {
        this.minHeartRate = minHeartRate;
    }

    public Integer getMaxStrengthValue() {
        return maxStrengthValue;
    }

    public void setMaxStrengthValue(Integer maxStrengthValue) {
        this.maxStrengthValue = maxStrengthValue;
    }

    public Integer getMinStrengthValue() {
        return minStrengthValue;
    }

    public void setMinStrengthValue(Integer minStrengthValue) {
        this.minStrengthValue = minStrengthValue;
    }

    public Integer getStrength() {
        return strength;
    }

    public void setStrength(Integer strength) {
        this.strength = strength;
    }

    public Integer getInterval() {
        return interval;
    }

    public void setInterval(Integer interval) {
        this.interval = interval;
    }

    /**
     * Named getIsTrackHeart, which suits a boxed Boolean, and returns null when the flag was never
     * set.
     */
    public Boolean getIsTrackHeart() {
        return isTrackHeart;
    }

    public void setIsTrackHeart(Boolean isTrackHeart) {
        this.isTrackHeart = isTrackHeart;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public Integer getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(Integer isUpload) {
        this.isUpload = isUpload;
    }

    public List<AvailableData> getAvailableList() {
        return availableList;
    }

    /**
     * Stores the given list reference as is, so the caller and this object share one list.
     */
    public void setAvailableList(List<AvailableData> availableList) {
        this.availableList = availableList;
    }
}
