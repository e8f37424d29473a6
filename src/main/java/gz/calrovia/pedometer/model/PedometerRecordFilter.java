/*
 * Carries every PedometerRecord value plus sleepStatus, intensityLevel and filterType, so one
 * object can describe a pedometer record together with how it should be handled. filterType starts
 * at 0 and isUpload at 1, and the other numbers start at 0. All String fields start as null here,
 * unlike PedometerRecord's "", so callers copying between the two classes see different empty
 * values. Apart from the full constructor and toString, the class is only accessors.
 */
package gz.calrovia.pedometer.model;

public class PedometerRecordFilter {
	/**
	 * Starts null, like the five String fields after it and remark, so string checks on a no-arg
	 * instance must handle null.
	 */
	private String id;
	private String accountId;
	private String memberId;
	private String deviceId;
	private String deviceSn;
	private String measurementDate;

	private int step;
	private double calories;
	private double distance;
	private int exerciseTime;
	private int status;
	private double batteryVoltage;

	/**
	 * Neither sleepStatus nor intensityLevel has a counterpart field in PedometerRecord.
	 */
	private int sleepStatus;
	private int intensityLevel;

	private int examount;
	private String remark;

	/**
	 * FilterType=0表示默认入库类型 FilterType=1表示删除使用的类型
	 */
	private int filterType;

	/**
	 * Defaults to 0, the same as PedometerRecord's targetStep when left unset.
	 */
	private int targetStep;

	/**
	 * 0:表示未上传，1表示已上传
	 */
	private int isUpload = 1;

	public PedometerRecordFilter() {

	}

	/**
	 * The parameter order differs from PedometerRecord's constructor: calories and distance come
	 * before exerciseTime here, and examount comes near the end. Because an int argument widens to
	 * double, passing a step count into the calories slot still compiles. Each of the nineteen
	 * fields is assigned as passed, so this constructor also overrides the isUpload default of 1.
	 */
	public PedometerRecordFilter(String id, String accountId, String memberId, String deviceId, String deviceSn, String measurementDate, int step, double calories, double distance,
			int exerciseTime, int status, double batteryVoltage, int sleepStatus, int intensityLevel, int examount, String remark, int filterType, int targetStep, int isUpload) {
		super();
		this.id = id;
		this.accountId = accountId;
		this.memberId = memberId;
		this.deviceId = deviceId;
		this.deviceSn = deviceSn;
		this.measurementDate = measurementDate;
		this.step = step;
		this.calories = calories;
		this.distance = distance;
		this.exerciseTime = exerciseTime;
		this.status = status;
		this.batteryVoltage = batteryVoltage;
		this.sleepStatus = sleepStatus;
		this.intensityLevel = intensityLevel;
		this.examount = examount;
		this.remark = remark;
		this.filterType = filterType;
		this.targetStep = targetStep;
		this.isUpload = isUpload;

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

	public int getFilterType() {
		return filterType;
	}

	public String getId() {
		return id;
	}

	public int getIntensityLevel() {
		return intensityLevel;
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

	public int getSleepStatus() {
		return sleepStatus;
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

	public void setFilterType(int filterType) {
		this.filterType = filterType;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIntensityLevel(int intensityLevel) {
		this.intensityLevel = intensityLevel;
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

	public void setSleepStatus(int sleepStatus) {
		this.sleepStatus = sleepStatus;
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
	 * Prints all nineteen fields. It ends with a blank line in the same way as
	 * PedometerRecord.toString.
	 */
	@Override
	public String toString() {
		return "PedometerRecordFilter [id=" + id + ", accountId=" + accountId + ", memberId=" + memberId + ", deviceId=" + deviceId + ", deviceSn=" + deviceSn + ", measurementDate="
				+ measurementDate + ", step=" + step + ", calories=" + calories + ", distance=" + distance + ", exerciseTime=" + exerciseTime + ", status=" + status + ", batteryVoltage="
				+ batteryVoltage + ", sleepStatus=" + sleepStatus + ", intensityLevel=" + intensityLevel + ", examount=" + examount + ", remark=" + remark + ", filterType=" + filterType
				+ ", targetStep=" + targetStep + ", isUpload=" + isUpload + "]\n\n";
	}

}
