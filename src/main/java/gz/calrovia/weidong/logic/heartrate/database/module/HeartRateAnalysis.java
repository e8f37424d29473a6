/*
 * Carries one heart-rate analysis record, built from a JSON object, from the full-argument
 * constructor, or empty and then filled by setters. The heartRates string packs one reading per
 * two hex digits. getHeartRateArray decodes it on first use and caches the result in
 * heartRateArray, and setHeartRates clears that cache so the array follows the latest string.
 * getSilentHeartRate and getAge turn null into 0, while the other getters return the stored value,
 * null included. checkDataValidity tests that the user, the rates and the measurement date are
 * present.
 */
package gz.calrovia.weidong.logic.heartrate.database.module;

import android.text.TextUtils;

import com.calrovia.common.JsonUtil;

import gz.calrovia.weidong.logic.base.module.BaseRecord;

import org.json.JSONObject;

public class HeartRateAnalysis extends BaseRecord {
	private Long id;
	
	private Long userId;
	
	private String deviceId;
	
	private Integer quantityOfHeartRate;
	
	private String heartRates;
	
	private String measurementDate;
	
	private String created;
	
	private Long updated;
	
	private Integer maxHeartRate;
	
	private Integer minHeartRate;
	
	private Integer exetimeWp;
	
	private Integer exetimeLf;
	
	private Integer exetimeCpm;
	
	private Integer exetimeSup;
	
	private Integer silentHeartRate;
	
	private Integer sleepCalculate;
	
	private Long dateStamp;
	
	private Integer isUpload;
	
	private Integer isChanged;

	/**
	 * 年龄
	 */
	private Integer age;

	/**
	 * 自定义心率范围（目标心率区间）
	 */
	private Integer customHeartrate;

	/**
	 * 预警心率开关
	 */
	private Integer warningHeartrateFlag;

	private Integer warningHeartrate;

	private String feedbackContent;

	private Long silentTime;

	private Integer highBurning;

	private Integer reCalculate;

	/**
	 * Decoded form of heartRates, filled lazily by getHeartRateArray; null means it has not been
	 * decoded yet, or that heartRates itself is null. Neither constructor sets it and toString
	 * does not print it.
	 */
	private int[] heartRateArray;
	
	/**
	 * Copies each field from the JSON through JsonUtil. id, isChanged, highBurning and reCalculate
	 * are not read and stay null. Because setHeartRates is used, the decoded-array cache starts
	 * empty.
	 */
	public HeartRateAnalysis(JSONObject json){
		setUserId(JsonUtil.getLong(json, "userId"));
		setDeviceId(JsonUtil.getString(json, "deviceId"));
		setQuantityOfHeartRate(JsonUtil.getInt(json, "quantityOfHeartRate"));
		setHeartRates(JsonUtil.getString(json, "heartRates"));
		setMeasurementDate(JsonUtil.getString(json, "measurementDate"));
		setCreated(JsonUtil.getString(json, "created"));
		setUpdated(JsonUtil.getLong(json, "updated"));
		// The JSON key here is exetimeWarmUp, not exetimeWp, so renaming either side breaks this
		// mapping.
		setExetimeWp(JsonUtil.getInt(json, "exetimeWarmUp"));
		setExetimeLf(JsonUtil.getInt(json, "exetimeLf"));
		setExetimeCpm(JsonUtil.getInt(json, "exetimeCpm"));
		setExetimeSup(JsonUtil.getInt(json, "exetimeSup"));
		setSilentHeartRate(JsonUtil.getInt(json, "silentHeartRate"));
		setSleepCalculate(JsonUtil.getInt(json, "sleepCalculate"));
		setDateStamp(JsonUtil.getLong(json, "dateStamp"));
		setMaxHeartRate(JsonUtil.getInt(json, "maxHeartRate"));
		setMinHeartRate(JsonUtil.getInt(json, "minHeartRate"));
		setAge(JsonUtil.getInt(json, "age"));
		setCustomHeartrate(JsonUtil.getInt(json, "customHeartrate"));
		setWarningHeartrateFlag(JsonUtil.getInt(json, "warningHeartrateFlag"));
		setWarningHeartrate(JsonUtil.getInt(json, "warningHeartrate"));
		setFeedbackContent(JsonUtil.getString(json, "feedbackContent"));
		setSilentTime(JsonUtil.getLong(json, "silentTime"));
		// isUpload is set to 1 whatever the JSON holds, so every record built by this constructor
		// carries that marker.
		setIsUpload(1);
	}
	
	public HeartRateAnalysis() {
	}
	
	/**
	 * Assigns fields directly rather than through setters. heartRateArray is left null, so
	 * getHeartRateArray still decodes heartRates on its first call.
	 */
	public HeartRateAnalysis(Long id, Long userId, String deviceId,
			Integer quantityOfHeartRate, String heartRates,
			String measurementDate, String created, Long updated,
			Integer maxHeartRate, Integer minHeartRate, Integer exetimeWp,
			Integer exetimeLf, Integer exetimeCpm, Integer exetimeSup,
			Integer silentHeartRate, Integer sleepCalculate, Long dateStamp,
			Integer isUpload, Integer isChanged, Integer age, Integer customHeartrate, Integer warningHeartrateFlag, Integer warningHeartrate, String feedbackContent, Long silentTime, Integer highBurning, Integer reCalculate) {
		this.id = id;
		this.userId = userId;
		this.deviceId = deviceId;
		this.quantityOfHeartRate = quantityOfHeartRate;
		this.heartRates = heartRates;
		this.measurementDate = measurementDate;
		this.created = created;
		this.updated = updated;
		this.maxHeartRate = maxHeartRate;
		this.minHeartRate = minHeartRate;
		this.exetimeWp = exetimeWp;
		this.exetimeLf = exetimeLf;
		this.exetimeCpm = exetimeCpm;
		this.exetimeSup = exetimeSup;
		this.silentHeartRate = silentHeartRate;
		this.sleepCalculate = sleepCalculate;
		this.dateStamp = dateStamp;
		this.isUpload = isUpload;
		this.isChanged = isChanged;
		this.age = age;
		this.customHeartrate = customHeartrate;
		this.warningHeartrateFlag = warningHeartrateFlag;
		this.warningHeartrate = warningHeartrate;
		this.feedbackContent = feedbackContent;
		this.silentTime = silentTime;
		this.highBurning = highBurning;
		this.reCalculate = reCalculate;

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

	/**
	 * Clearing heartRateArray keeps the cache in step with the string: after setHeartRates("3C"),
	 * an array decoded earlier as [72] would otherwise still be returned instead of [60].
	 */
	public void setHeartRates(String heartRates) {
		this.heartRates = heartRates;
		this.heartRateArray = null;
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

	public Integer getMaxHeartRate() {
		return maxHeartRate;
	}

	public void setMaxHeartRate(Integer maxHeartRate) {
		this.maxHeartRate = maxHeartRate;
	}

	public Integer getMinHeartRate() {
		return minHeartRate;
	}

	public void setMinHeartRate(Integer minHeartRate) {
		this.minHeartRate = minHeartRate;
	}

	public Integer getExetimeWp() {
		return exetimeWp;
	}

	public void setExetimeWp(Integer exetimeWp) {
		this.exetimeWp = exetimeWp;
	}

	public Integer getExetimeLf() {
		return exetimeLf;
	}

	public void setExetimeLf(Integer exetimeLf) {
		this.exetimeLf = exetimeLf;
	}

	public Integer getExetimeCpm() {
		return exetimeCpm;
	}

	public void setExetimeCpm(Integer exetimeCpm) {
		this.exetimeCpm = exetimeCpm;
	}

	public Integer getExetimeSup() {
		return exetimeSup;
	}

	public void setExetimeSup(Integer exetimeSup) {
		this.exetimeSup = exetimeSup;
	}

	/**
	 * A null stored value reads as 0, so callers can assign the result to an int without a
	 * NullPointerException from unboxing; RestingHeartRecord.setHeartRateAnalysis does exactly
	 * that.
	 */
	public Integer getSilentHeartRate() {
		return silentHeartRate == null ? 0 : silentHeartRate;
	}

	public void setSilentHeartRate(Integer silentHeartRate) {
		this.silentHeartRate = silentHeartRate;
	}

	public Integer getSleepCalculate() {
		return sleepCalculate;
	}

	public void setSleepCalculate(Integer sleepCalculate) {
		this.sleepCalculate = sleepCalculate;
	}

	public Long getDateStamp() {
		return dateStamp;
	}

	public void setDateStamp(Long dateStamp) {
		this.dateStamp = dateStamp;
	}

	public Integer getIsUpload() {
		return isUpload;
	}

	public void setIsUpload(Integer isUpload) {
		this.isUpload = isUpload;
	}

	public Integer getIsChanged() {
		return isChanged;
	}

	public void setIsChanged(Integer isChanged) {
		this.isChanged = isChanged;
	}
	
	/**
	 * Returns the measurementDate string, so both names give the same value.
	 */
	@Override
	public String getMeasurementTime() {
		return getMeasurementDate();
	}

	/**
	 * Like getSilentHeartRate, a missing age reads as 0 rather than null.
	 */
	public Integer getAge() {
		return age == null ? 0 : age;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public Integer getCustomHeartrate() {
		return customHeartrate;
	}

	public void setCustomHeartrate(Integer customHeartrate) {
		this.customHeartrate = customHeartrate;
	}

	public Integer getWarningHeartrateFlag() {
		return warningHeartrateFlag;
	}

	public void setWarningHeartrateFlag(Integer warningHeartrateFlag) {
		this.warningHeartrateFlag = warningHeartrateFlag;
	}

	public Integer getWarningHeartrate() {
		return warningHeartrate;
	}

	public void setWarningHeartrate(Integer warningHeartrate) {
		this.warningHeartrate = warningHeartrate;
	}

	public String getFeedbackContent() {
		return feedbackContent;
	}

	public void setFeedbackContent(String feedbackContent) {
		this.feedbackContent = feedbackContent;
	}

	public Long getSilentTime() {
		return silentTime;
	}

	public void setSilentTime(Long silentTime) {
		this.silentTime = silentTime;
	}

	public Integer getHighBurning() {
		return highBurning;
	}

	public void setHighBurning(Integer highBurning) {
		this.highBurning = highBurning;
	}

	public Integer getReCalculate() {
		return reCalculate;
	}

	public void setReCalculate(Integer reCalculate) {
		this.reCalculate = reCalculate;
	}

	/**
	 * Prints every stored field except the decoded heartRateArray.
	 */
	@Override
	public String toString() {
		return "HeartRateAnalysis{" +
				"id=" + id +
				", userId=" + userId +
				", deviceId='" + deviceId + '\'' +
				", quantityOfHeartRate=" + quantityOfHeartRate +
				", heartRates='" + heartRates + '\'' +
				", measurementDate='" + measurementDate + '\'' +
				", created='" + created + '\'' +
				", updated=" + updated +
				", maxHeartRate=" + maxHeartRate +
				", minHeartRate=" + minHeartRate +
				", exetimeWp=" + exetimeWp +
				", exetimeLf=" + exetimeLf +
				", exetimeCpm=" + exetimeCpm +
				", exetimeSup=" + exetimeSup +
				", silentHeartRate=" + silentHeartRate +
				", sleepCalculate=" + sleepCalculate +
				", dateStamp=" + dateStamp +
				", isUpload=" + isUpload +
				", isChanged=" + isChanged +
				", age=" + age +
				", customHeartrate=" + customHeartrate +
				", warningHeartrateFlag=" + warningHeartrateFlag +
				", warningHeartrate=" + warningHeartrate +
				", feedbackContent='" + feedbackContent + '\'' +
				", silentTime=" + silentTime +
				", highBurning=" + highBurning +
				", reCalculate=" + reCalculate +
				'}';
	}

	/**
	 * Passes only with a non-null userId above zero, a non-null heartRates and a non-empty
	 * measurement date. The null test on userId comes first, so the > 0 comparison never unboxes
	 * null. An empty heartRates string still passes, and it then decodes to an empty array.
	 */
	public boolean checkDataValidity(boolean fillNull) {
		return getUserId() != null
				&& getHeartRates() != null
				&& getMeasurementDate() != null
				&& getUserId() > 0
				&& !TextUtils.isEmpty(getMeasurementTime())
				&& !TextUtils.isEmpty(getMeasurementDate());
	}


	/**
	 * Decodes heartRates once and reuses the result. The caller receives the cached array itself,
	 * so changing its elements changes what later calls return. A null heartRates gives null, and
	 * because the cache then stays null, decoding is attempted again on each call.
	 */
	public int[] getHeartRateArray() {
		if (heartRateArray == null) {
			heartRateArray = parseHeartRateStr(heartRates);
		}
		return heartRateArray;
	}

	// each heart rate is encoded as two hex digits
	private int[] parseHeartRateStr(String heartRates) {

		if (heartRates == null)
			return null;

		// The array holds length / 2 slots. An odd-length string such as "3C4" gets one slot, and
		// its trailing digit is never read.
		int[] items = new int[heartRates.length() / 2];
		// Stopping below length - 1 keeps i + 2 within the string: for "3C48", len is 3, so i
		// takes 0 and 2 and the loop ends.
		int len = heartRates.length() - 1;
		int index = 0;
		for (int i = 0; i < len; i += 2, index++) {
			// Each pair is parsed in base 16: "3C" gives 60 and "48" gives 72, so "3C48" decodes
			// to [60, 72]. A pair that is not valid hex makes Integer.parseInt throw
			// NumberFormatException, which is not caught here.
			int textitem = Integer.parseInt(heartRates.substring(i, i + 2), 16);
			items[index] = textitem;
		}
		return items;
	}

}
