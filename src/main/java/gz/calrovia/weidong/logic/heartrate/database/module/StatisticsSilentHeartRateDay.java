/*
 * Holds one user's average resting heart rate for a single measurement date, stored as a Long,
 * together with an update stamp. The class only stores these values through a full constructor and
 * paired accessors, and its validity check accepts every record.
 */
package gz.calrovia.weidong.logic.heartrate.database.module;

public class StatisticsSilentHeartRateDay {
    /** 日期 */
    private Long measurementDate;
    /** 用户id */
    private Long userId;
    /** 日拥有的平均静息心率 */
    private Integer avgSilentHeartrate;

    /**
     * Update stamp; it is spelled udpated in the field, the constructor and the accessors alike,
     * so any code mapping to it must use that spelling.
     */
    private Long udpated;

    public StatisticsSilentHeartRateDay() {
    }

    public StatisticsSilentHeartRateDay(Long measurementDate, Long userId, Integer avgSilentHeartrate, Long udpated) {
        this.measurementDate = measurementDate;
        this.userId = userId;
        this.avgSilentHeartrate = avgSilentHeartrate;
        this.udpated = udpated;
    }

    public Long getMeasurementDate() {
        return measurementDate;
    }

    public void setMeasurementDate(Long measurementDate) {
        this.measurementDate = measurementDate;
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

    public Long getUdpated() {
        return udpated;
    }

    public void setUdpated(Long udpated) {
        this.udpated = udpated;
    }

    /**
     * Returns true whatever isImport is and whatever the fields hold, so even a null userId or
     * date passes.
     */
    public boolean checkDataValidity(boolean isImport) {
        return true;
    }
}
