/*
 * Holds one day of step data, which Gson serialises by field name for a cumulative challenge
 * upload.
 */
package gz.calrovia.weidong.logic.challenge.manager;

/**
 * One day of step or sport data as uploaded (as Gson JSON) for a cumulative challenge.
 */
public class PedometerRecordDayDto {

    /**
     * With no getters, Gson reads the fields directly, so each field name is its JSON key.
     */
    private String userId;
    private Integer step;
    private Float calories;
    private Float distance;
    /**
     * Primitive, so it is always written, as 0 when its setter was never called.
     */
    private long measurementTime;
    private Integer continuousTimes;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setStep(Integer step) {
        this.step = step;
    }

    public void setCalories(Float calories) {
        this.calories = calories;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    public void setMeasurementTimeLong(long measurementTime) {
        this.measurementTime = measurementTime;
    }

    public void setContinuousTimes(Integer continuousTimes) {
        this.continuousTimes = continuousTimes;
    }
}
