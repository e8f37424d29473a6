/*
 * Plain holder for one run's start time, aerobics type, distance, duration, integer aerobics value
 * and sport age, with no logic beyond its accessors.
 */
package gz.calrovia.weidong.logic.aerobic.database.module;

public class AerobicsRunCache {

    private long startTime;
    private int aerobicsType;
    private float distance;
    private long durationTime;
    /**
     * Held as an int here, while AerobicsRecord keeps aerobics as a float.
     */
    private int aerobics;
    private int sportAge;

    /**
     * Prints only the start time, type, distance and duration; aerobics and sportAge are left out.
     */
    @Override
    public String toString() {
        return "AerobicsRunCache{" +
                "startTime=" + startTime +
                ", aerobicsType=" + aerobicsType +
                ", distance=" + distance +
                ", durationTime=" + durationTime +
                '}';
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Returns this so the first four setters can be chained; setAerobics and setSportAge return
     * void and have to be called separately.
     */
    public AerobicsRunCache setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public int getAerobicsType() {
        return aerobicsType;
    }

    public AerobicsRunCache setAerobicsType(int aerobicsType) {
        this.aerobicsType = aerobicsType;
        return this;
    }

    public float getDistance() {
        return distance;
    }

    public AerobicsRunCache setDistance(float distance) {
        this.distance = distance;
        return this;
    }

    public long getDurationTime() {
        return durationTime;
    }

    public AerobicsRunCache setDurationTime(long durationTime) {
        this.durationTime = durationTime;
        return this;
    }

    public int getAerobics() {
        return aerobics;
    }

    public void setAerobics(int aerobics) {
        this.aerobics = aerobics;
    }

    public int getSportAge() {
        return sportAge;
    }

    public void setSportAge(int sportAge) {
        this.sportAge = sportAge;
    }
}
