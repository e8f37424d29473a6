/*
 * Holds one pedometer measurement for a member and device on a measurement date. It records step
 * count, examount, calories, exercise time, distance, battery voltage and target step, plus
 * status, deleted and upload flags. Every String field starts as "" and isUpload starts as 1. The
 * full constructor maps several short parameter names onto fields, and the rest of the class is
 * plain accessors.
 */
package gz.calrovia.pedometer.model;

public class PedometerRecord {
	private String id = "";
	private String accountId = "";
	private String memberId = "";
	private String deviceId = "";
	private String deviceSn = "";
	private String measurementDate = "";
	private int step;
	private int examount;
	private double calories;
	private int exerciseTime;
	private double distance;
	private int status;
	private String remark = "";
	private int deleted;
	/**
	 * Starts at 1, so a record built with the no-arg constructor reads as uploaded.
	 * LocationDataResult's constructors set its flag to 0 instead.
	 */
	private int isUpload = 1;
	private double batteryVoltage;
	private int targetStep;

	public PedometerRecord() {
	}

	/**
	 * Three parameters have names different from their fields: exAmount goes to examount,
	 * recordType to status, ds to deleted and iu to isUpload. For example, passing iu = 0
	 * overrides the default 1. Passing null for a String parameter replaces its "" default with
	 * null.
	 */
	public PedometerRecord(String id, String accountId, String memberId, String deviceId, String deviceSn, String measurementDate, int step, int exAmount,
			double calories, int exerciseTime, double distance, int recordType, String remark, int ds, int iu, double batteryVoltage, int targetStep) {
		super();
		this.id = id;
		this.accountId = accountId;
		this.memberId = memberId;
		this.deviceId = deviceId;
		this.deviceSn = deviceSn;
		this.measurementDate = measurementDate;
		this.step = step;
		examount = exAmount;
		this.calories = calories;
		this.exerciseTime = exerciseTime;
		this.distance = distance;
		// The value read later through getStatus is whatever was passed as recordType.
		status = recordType;
		this.remark = remark;
		deleted = ds;
		isUpload = iu;
		this.batteryVoltage = batteryVoltage;
		this.targetStep = targetStep;
	}

	public String getAccountId() {
		return accountId;
	}

	public double getBatteryVoltage() {
		return batteryVoltage;
	}

	public double getCalories() {
		return calories;
	}

	public int getDeleted() {
		return deleted;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getDeviceSn() {
		return deviceSn;
	}

	public double getDistance() {
		return distance;
	}

	public int getExamount() {
		return examount;
	}

	public int getExerciseTime() {
		return exerciseTime;
	}

	public String getId() {
		return id;
	}

	public int getIsUpload() {
		return isUpload;
	}

	public String getMeasurementDate() {
		return measurementDate;
	}

	public String getMemberId() {
		return memberId;
	}

	public String getRemark() {
		return remark;
	}

	public int getStatus() {
		return status;
	}

	public int getStep() {
		return step;
	}

	public int getTargetStep() {
		return targetStep;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setBatteryVoltage(double batteryVoltage) {
		this.batteryVoltage = batteryVoltage;
	}

	public void setCalories(double calories) {
		this.calories = calories;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceSn(String deviceSn) {
		this.deviceSn = deviceSn;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setExamount(int examount) {
		this.examount = examount;
	}

	public void setExerciseTime(int exerciseTime) {
		this.exerciseTime = exerciseTime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsUpload(int isUpload) {
		this.isUpload = isUpload;
	}

	public void setMeasurementDate(String measurementDate) {
		this.measurementDate = measurementDate;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public void setTargetStep(int targetStep) {
		this.targetStep = targetStep;
	}

	/**
	 * Lists all seventeen fields. The trailing two newlines leave a blank line after each record
	 * when several are printed or logged in a row.
	 */
	@Override
	public String toString() {
		return "PedometerRecord [id=" + id + ", accountId=" + accountId + ", memberId=" + memberId + ", deviceId=" + deviceId + ", deviceSn=" + deviceSn + ", measurementDate="
				+ measurementDate + ", step=" + step + ", examount=" + examount + ", calories=" + calories + ", exerciseTime=" + exerciseTime + ", distance=" + distance + ", status="
				+ status + ", remark=" + remark + ", deleted=" + deleted + ", isUpload=" + isUpload + ", batteryVoltage=" + batteryVoltage + ", targetStep=" + targetStep + "]\n\n";
	}

}
