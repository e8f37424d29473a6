/*
 * Holds one sport heart-rate recording: the owning user and device, the raw heartRates string with
 * its sample count, the measurement and creation times, a UTC offset and an upload marker. It has
 * no logic beyond its constructors, getters and setters. Unlike HeartRateAnalysis, it keeps
 * heartRates only as a string and never decodes it.
 */
package gz.calrovia.weidong.logic.heartrate.database.module;

public class SportHeartRate {

	private Long id;
	private Long userId;
	private String deviceId;
	private Integer quantityOfHeartRate;
	private String heartRates;
	private String measurementDate;
	private String created;
	private Long updated;
	/**
	 * Boxed, so it is null until set; no getter substitutes a default.
	 */
	private Integer utcOffSet;
	private Integer isUpload;

	public SportHeartRate() {
	}

	/**
	 * Sets only id; every other field stays null until its setter runs.
	 */
	public SportHeartRate(Long id) {
		this.id = id;
	}

	/**
	 * Assigns all ten fields in declaration order with no checks, so nulls pass straight through.
	 */
	public SportHeartRate(Long id, Long userId, String deviceId, Integer quantityOfHeartRate, String heartRates, String measurementDate, String created, Long updated, Integer utcOffSet, Integer isUpload) {
		this.id = id;
		this.userId = userId;
		this.deviceId = deviceId;
		this.quantityOfHeartRate = quantityOfHeartRate;
		this.heartRates = heartRates;
		this.measurementDate = measurementDate;
		this.created = created;
		this.updated = updated;
		this.utcOffSet = utcOffSet;
		this.isUpload = isUpload;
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

	/**
	 * Prints a subset of the fields: id, updated and utcOffSet are left out, so two records that
	 * differ only in those print the same.
	 */
	@Override
	public String toString() {
		return "SportHeartRate{" +
				", userId=" + userId +
				", deviceId='" + deviceId + '\'' +
				", quantityOfHeartRate=" + quantityOfHeartRate +
				", heartRates='" + heartRates + '\'' +
				", measurementDate='" + measurementDate + '\'' +
				", created='" + created + '\'' +
				", isUpload=" + isUpload +
				'}';
	}
}
