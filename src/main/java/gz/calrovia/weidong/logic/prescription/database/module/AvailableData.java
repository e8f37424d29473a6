/*
 * Holds one row of exercisable heart-rate interval data as a mutable bean: an id, an appId, start
 * and end offsets, and a duration. Each is a boxed type that stays null until a constructor or
 * setter assigns it, and PrescriptionHeartRate keeps a list of these in its availableList field.
 */
package gz.calrovia.weidong.logic.prescription.database.module;

/**
 * Name:AvailableData
 * Description:可运动心率区间数据表
 */

public class AvailableData {
    private Long id;
    private String appId;
    /**
     * 可运动心率开始偏移值
     */
    private Long startOffsetTime;
    /**
     * 可运动心率结束偏移值
     */
    private Long endOffsetTime;

    /**
     * 可运动时间段（开始到结束）的时长
     */
    private Integer availableTime;

    public AvailableData() {
    }

    /**
     * Sets only the id, so appId, both offsets and availableTime stay null and readers must handle
     * null.
     */
    public AvailableData(Long id) {
        this.id = id;
    }

    /**
     * Stores the values as given, with no check that the end offset follows the start or that
     * availableTime matches their gap.
     */
    public AvailableData(Long id, String appId, Long startOffsetTime, Long endOffsetTime, Integer availableTime) {
        this.id = id;
        this.appId = appId;
        this.startOffsetTime = startOffsetTime;
        this.endOffsetTime = endOffsetTime;
        this.availableTime = availableTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public Long getStartOffsetTime() {
        return startOffsetTime;
    }

    public void setStartOffsetTime(Long startOffsetTime) {
        this.startOffsetTime = startOffsetTime;
    }

    public Long getEndOffsetTime() {
        return endOffsetTime;
    }

    public void setEndOffsetTime(Long endOffsetTime) {
        this.endOffsetTime = endOffsetTime;
    }

    public Integer getAvailableTime() {
        return availableTime;
    }

    public void setAvailableTime(Integer availableTime) {
        this.availableTime = availableTime;
    }
}
