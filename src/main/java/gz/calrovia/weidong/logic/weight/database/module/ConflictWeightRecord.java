/*
 * Deprecated mutable holder for one weight measurement, with body-composition figures, device
 * details and sync flags. Every setter and constructor stores values exactly as given, with no
 * rounding or NaN checks, and every getter returns the stored value, so nulls pass straight
 * through. The text measurementDate and the Date measurementDate_Date are separate fields that
 * nothing keeps in step. checkDataValidity is the only method with logic.
 */
package gz.calrovia.weidong.logic.weight.database.module;

import android.text.TextUtils;

import com.calrovia.common.NumberUtil;

import java.util.Date;

/***
 * 冲突的体重数据
 * 
 */
@Deprecated
public class ConflictWeightRecord {

	private String id;
	/**
	 * Typed Long, so a missing user id is null rather than 0.
	 */
	private Long conflict_userId;
	private Double weight;
	private Double bmi;
	private Double pbf;
	private Double muscle;
	private Double bone;
	/**
	 * Integer here, while WeightRecord stores water as a Double.
	 */
	private Integer water;
	private Integer level;
	/**
	 * Kept only as text; set measurementDate_Date separately if the Date form is needed, since
	 * neither setter updates the other.
	 */
	private String measurementDate;
	private String deviceId;
	private Integer deviceUserNo;
	private String ip;
	private Double resistance50k;
	private Double resistance5k;
	private String clientId;
	/**
	 * created is text while updated is a Long, so the two timestamps use different forms.
	 */
	private String created;
	private Date measurementDate_Date;
	private Long updated;
	private Integer deleted;
	private Integer appType;
	private Integer deviceType;
	/**
	 * Stays false after the no-arg and id-only constructors; the full constructor overwrites it,
	 * even with null.
	 */
	private Boolean isUpdated = false;

	/**
	 * Leaves every field null except isUpdated, which stays false.
	 */
	public ConflictWeightRecord() {
	}

	/**
	 * Only the id is set, so checkDataValidity fails until measurementDate and weight are filled
	 * in.
	 */
	public ConflictWeightRecord(String id) {
		this.id = id;
	}

	/**
	 * Assigns all 23 fields in parameter order without checks; passing null for isUpdated replaces
	 * the false default.
	 */
	public ConflictWeightRecord(String id, Long conflict_userId, Double weight, Double bmi, Double pbf, Double muscle, Double bone,
			Integer water, Integer level, String measurementDate, String deviceId, Integer deviceUserNo, String ip, Double resistance50k,
			Double resistance5k, String clientId, String created, Date measurementDate_Date, Long updated, Integer deleted, Integer appType,
			Integer deviceType, Boolean isUpdated) {
		this.id = id;
		this.conflict_userId = conflict_userId;
		this.weight = weight;
		this.bmi = bmi;
		this.pbf = pbf;
		this.muscle = muscle;
		this.bone = bone;
		this.water = water;
		this.level = level;
		this.measurementDate = measurementDate;
		this.deviceId = deviceId;
		this.deviceUserNo = deviceUserNo;
		this.ip = ip;
		this.resistance50k = resistance50k;
		this.resistance5k = resistance5k;
		this.clientId = clientId;
		this.created = created;
		this.measurementDate_Date = measurementDate_Date;
		this.updated = updated;
		this.deleted = deleted;
		this.appType = appType;
		this.deviceType = deviceType;
		this.isUpdated = isUpdated;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Long getConflict_userId() {
		return conflict_userId;
	}

	public void setConflict_userId(Long conflict_userId) {
		this.conflict_userId = conflict_userId;
	}

	public Double getWeight() {
		return weight;
	}

	public void setWeight(Double weight) {
		this.weight = weight;
	}

	public Double getBmi() {
		return bmi;
	}

	public void setBmi(Double bmi) {
		this.bmi = bmi;
	}

	public Double getPbf() {
		return pbf;
	}

	public void setPbf(Double pbf) {
		this.pbf = pbf;
	}

	public Double getMuscle() {
		return muscle;
	}

	public void setMuscle(Double muscle) {
		this.muscle = muscle;
	}

	public Double getBone() {
		return bone;
	}

	public void setBone(Double bone) {
		this.bone = bone;
	}

	public Integer getWater() {
		return water;
	}

	public void setWater(Integer water) {
		this.water = water;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public String getMeasurementDate() {
		return measurementDate;
	}

	public void setMeasurementDate(String measurementDate) {
		this.measurementDate = measurementDate;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public Integer getDeviceUserNo() {
		return deviceUserNo;
	}

	public void setDeviceUserNo(Integer deviceUserNo) {
		this.deviceUserNo = deviceUserNo;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public Double getResistance50k() {
		return resistance50k;
	}

	public void setResistance50k(Double resistance50k) {
		this.resistance50k = resistance50k;
	}

	public Double getResistance5k() {
		return resistance5k;
	}

	public void setResistance5k(Double resistance5k) {
		this.resistance5k = resistance5k;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public Date getMeasurementDate_Date() {
		return measurementDate_Date;
	}

	public void setMeasurementDate_Date(Date measurementDate_Date) {
		this.measurementDate_Date = measurementDate_Date;
	}

	public Long getUpdated() {
		return updated;
	}

	public void setUpdated(Long updated) {
		this.updated = updated;
	}

	public Integer getDeleted() {
		return deleted;
	}

	public void setDeleted(Integer deleted) {
		this.deleted = deleted;
	}

	public Integer getAppType() {
		return appType;
	}

	public void setAppType(Integer appType) {
		this.appType = appType;
	}

	public Integer getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(Integer deviceType) {
		this.deviceType = deviceType;
	}

	/**
	 * Returns the Boolean object, so callers that unbox it must allow for null after the full
	 * constructor or setIsUpdated(null).
	 */
	public Boolean getIsUpdated() {
		return isUpdated;
	}

	public void setIsUpdated(Boolean isUpdated) {
		this.isUpdated = isUpdated;
	}

	/**
	 * True only when id and measurementDate are neither null nor zero-length and
	 * NumberUtil.isNullOrZero returns false for the stored weight. For example, an empty id gives
	 * false whatever the other fields hold.
	 */
	public boolean checkDataValidity(boolean needCheckUserId) {
		return !TextUtils.isEmpty(this.id) && !TextUtils.isEmpty(this.measurementDate) && !NumberUtil.isNullOrZero(this.weight);

	}
}
