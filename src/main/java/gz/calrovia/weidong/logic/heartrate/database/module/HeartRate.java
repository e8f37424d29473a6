/*
 * Holds one heart-rate record with the same ten fields as the SPORT_HEART_RATE columns: user and
 * device ids, a count, the rates as one String, measurement and creation dates as Strings, an
 * update value as Long, a UTC offset and an upload value. It is a plain bean: the no-argument
 * constructor leaves every field null, and the setters fill it.
 */
package gz.calrovia.weidong.logic.heartrate.database.module;

/**
 * Entity of table HEART_RATE, mapped by HeartRateDao.
 */
public class HeartRate {

    /**
     * Every field is boxed, so each can be null for a missing value. Code that unboxes into int or
     * long must check for null first.
     */
    private Long id;
    private Long userId;
    private String deviceId;
    private Integer quantityOfHeartRate;
    /**
     * All the rates sit in one String, and quantityOfHeartRate is stored beside it. Nothing here
     * keeps the two consistent.
     */
    private String heartRates;
    private String measurementDate;
    private String created;
    private Long updated;
    private Integer utcOffSet;
    private Integer isUpload;

    public HeartRate() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Integer getQuantityOfHeartRate() {
        return quantityOfHeartRate;
    }

    public void setQuantityOfHeartRate(Integer quantityOfHeartRate) {
        this.quantityOfHeartRate = quantityOfHeartRate;
    }

    public String getHeartRates() {
        return heartRates;
    }

    public void setHeartRates(String heartRates) {
        this.heartRates = heartRates;
    }

    public String getMeasurementDate() {
        return measurementDate;
    }

    public void setMeasurementDate(String measurementDate) {
        this.measurementDate = measurementDate;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    public Integer getUtcOffSet() {
        return utcOffSet;
    }

    public void setUtcOffSet(Integer utcOffSet) {
        this.utcOffSet = utcOffSet;
    }

    public Integer getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(Integer isUpload) {
        this.isUpload = isUpload;
    }

}
