/*
 * Holds one user's average resting heart rate over a span from beginMeasurementDate to
 * endMeasurementDate, both stored as Long, plus an isShow flag kept as an Integer. The class
 * stores values only, through a full constructor and paired accessors, and does no computation.
 */
package gz.calrovia.weidong.logic.heartrate.database.module;

public class StatisticsSilentHeartRateWeek {
    /** 开始时间 */
    private Long beginMeasurementDate;
    /** 结束时间 */
    private Long endMeasurementDate;
    /** 用户id */
    private Long userId;
    /** 平均静息心率 */
    private Integer avgSilentHeartrate;
    /** 是否需要展示 */
    private Integer isShow;

    /**
     * Leaves every field null, with no defaults, so callers must set them through the setters
     * before use.
     */
    public StatisticsSilentHeartRateWeek() {
    }

    /**
     * Arguments are assigned as given; nothing checks that the begin value comes before the end
     * value or that userId is present.
     */
    public StatisticsSilentHeartRateWeek(Long beginMeasurementDate, Long endMeasurementDate, Long userId, Integer avgSilentHeartrate, Integer isShow) {
        this.beginMeasurementDate = beginMeasurementDate;
        this.endMeasurementDate = endMeasurementDate;
        this.userId = userId;
        this.avgSilentHeartrate = avgSilentHeartrate;
        this.isShow = isShow;
    }

    public Integer getIsShow() {
        return isShow;
    }

    public void setIsShow(Integer isShow) {
        this.isShow = isShow;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Integer getAvgSilentHeartrate() {
        return avgSilentHeartrate;
    }

    public void setAvgSilentHeartrate(Integer avgSilentHeartrate) {
        this.avgSilentHeartrate = avgSilentHeartrate;
    }

    public Long getBeginMeasurementDate() {
        return beginMeasurementDate;
    }

    public void setBeginMeasurementDate(Long beginMeasurementDate) {
        this.beginMeasurementDate = beginMeasurementDate;
    }

    public Long getEndMeasurementDate() {
        return endMeasurementDate;
    }

    public void setEndMeasurementDate(Long endMeasurementDate) {
        this.endMeasurementDate = endMeasurementDate;
    }

    /**
     * Returns true and ignores isImport. Unlike the per-session record's check, null dates or a
     * null userId still pass.
     */
    public boolean checkDataValidity(boolean isImport) {
        return true;
    }
}
