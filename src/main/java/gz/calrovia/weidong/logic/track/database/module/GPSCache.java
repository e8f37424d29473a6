/*
 * Holds one cached GPS fix: its current and previous coordinates, distance, elevation, speed and
 * accuracy, tagged with a device id and a time. Every field is a wrapper type, so an unset value
 * reads as null.
 */
package gz.calrovia.weidong.logic.track.database.module;

/**
 * One row of table GPSCACHE (GPSCacheDao).
 */
public class GPSCache {

    /**
     * Unboxing any unset field into a primitive throws NullPointerException, so callers must
     * null-check before arithmetic.
     */
    private Long id;
    private String deviceid;
    private Long time;
    private Double latitude;
    private Double longitude;
    /**
     * The previous coordinates are stored next to the current ones, but nothing here computes
     * distance from them; distance is whatever value was set.
     */
    private Double oldLatitude;
    private Double oldLongitude;
    private Float distance;
    private Float elevation;
    private Float speed;
    private Float accuracy;

    public GPSCache() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getOldLatitude() {
        return oldLatitude;
    }

    public void setOldLatitude(Double oldLatitude) {
        this.oldLatitude = oldLatitude;
    }

    public Double getOldLongitude() {
        return oldLongitude;
    }

    public void setOldLongitude(Double oldLongitude) {
        this.oldLongitude = oldLongitude;
    }

    public Float getDistance() {
        return distance;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    public Float getElevation() {
        return elevation;
    }

    public void setElevation(Float elevation) {
        this.elevation = elevation;
    }

    public Float getSpeed() {
        return speed;
    }

    public void setSpeed(Float speed) {
        this.speed = speed;
    }

    public Float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(Float accuracy) {
        this.accuracy = accuracy;
    }

}
