/*
 * Holds one blood pressure reading from a measuring device, adding pressures, pulse and status
 * flags to the measurement time kept by MeasureData. Every field is read and written through plain
 * accessors with no checks. Nothing here keeps the have... flags in step with the values they
 * describe. toString dumps every field for logging.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.bledevice;

import android.annotation.SuppressLint;

import com.calrovia.component.devicemanager.bean.datareceive.MeasureData;

/**
 * 血压测量数据
 */
@SuppressLint("ParcelCreator")
public class BloodPressureData extends MeasureData {

	/**
	 * Stored independently of haveUserNo; the class never checks one against the other.
	 */
	private int userNo;
	/**
	 * 血压单位
	 */
	private BloodPressureUnit unit;
	/**
	 * 收缩压
	 */
	private double systolic;
	/**
	 * 舒张压
	 */
	private double diastolic;
	/**
	 * 平均动脉压
	 */
	private double map;
	/**
	 * 是否有心率
	 */
	private boolean havePulseRate;
	/**
	 * 心率
	 */
	private double pulseRate;
	/**
	 * 是否return userNo
	 */
	private boolean haveUserNo;
	/**
	 * 是否return measurementStatus
	 */
	private boolean haveMeasurementStatus;
	/**
	 * 是否存在体动
	 */
	private boolean isBodyMovement;
	/**
	 * 袖带是否正确佩戴
	 */
	private boolean cuffFitDetectionStatus;
	/**
	 * 是否存在不规则的脉搏
	 */
	private boolean isIrregularPulse;
	/**
	 * 脉搏范围状态
	 */
	private PulseRateRangeStatus pulseRateRangeStatus;
	/**
	 * 测量位置状态是否正确
	 */
	private boolean measurementPositionStatus;

	public int getUserNo() {
		return userNo;
	}

	public void setUserNo(int userNo) {
		this.userNo = userNo;
	}

	/**
	 * Null until set, and toString then prints null.
	 */
	public BloodPressureUnit getUnit() {
		return unit;
	}

	public void setUnit(BloodPressureUnit unit) {
		this.unit = unit;
	}

	/**
	 * Read together with unit; the same number stands for different pressures in MmHg and KPa.
	 */
	public double getSystolic() {
		return systolic;
	}

	public void setSystolic(double systolic) {
		this.systolic = systolic;
	}

	public double getDiastolic() {
		return diastolic;
	}

	public void setDiastolic(double diastolic) {
		this.diastolic = diastolic;
	}

	public double getMap() {
		return map;
	}

	public void setMap(double map) {
		this.map = map;
	}

	public boolean isHavePulseRate() {
		return havePulseRate;
	}

	public void setHavePulseRate(boolean havePulseRate) {
		this.havePulseRate = havePulseRate;
	}

	/**
	 * The value matters only when havePulseRate is true; if it was never set, it keeps the double
	 * default of 0.
	 */
	public double getPulseRate() {
		return pulseRate;
	}

	public void setPulseRate(double pulseRate) {
		this.pulseRate = pulseRate;
	}

	public boolean isHaveUserNo() {
		return haveUserNo;
	}

	public void setHaveUserNo(boolean haveUserNo) {
		this.haveUserNo = haveUserNo;
	}

	public boolean isHaveMeasurementStatus() {
		return haveMeasurementStatus;
	}

	public void setHaveMeasurementStatus(boolean haveMeasurementStatus) {
		this.haveMeasurementStatus = haveMeasurementStatus;
	}

	public boolean isBodyMovement() {
		return isBodyMovement;
	}

	public void setBodyMovement(boolean isBodyMovement) {
		this.isBodyMovement = isBodyMovement;
	}

	public boolean isCuffFitDetectionStatus() {
		return cuffFitDetectionStatus;
	}

	public void setCuffFitDetectionStatus(boolean cuffFitDetectionStatus) {
		this.cuffFitDetectionStatus = cuffFitDetectionStatus;
	}

	public boolean isIrregularPulse() {
		return isIrregularPulse;
	}

	public void setIrregularPulse(boolean isIrregularPulse) {
		this.isIrregularPulse = isIrregularPulse;
	}

	/**
	 * Null until set; no default status is assigned.
	 */
	public PulseRateRangeStatus getPulseRateRangeStatus() {
		return pulseRateRangeStatus;
	}

	public void setPulseRateRangeStatus(PulseRateRangeStatus pulseRateRangeStatus) {
		this.pulseRateRangeStatus = pulseRateRangeStatus;
	}

	public boolean isMeasurementPositionStatus() {
		return measurementPositionStatus;
	}

	public void setMeasurementPositionStatus(boolean measurementPositionStatus) {
		this.measurementPositionStatus = measurementPositionStatus;
	}

	@Override
	public String toString() {
		// Prints measurementTime twice, raw and through formatDate, both inherited from
		// MeasureData, so the log shows the stored value beside a readable date.
		return "BloodPressureData{" +
				"userNo=" + userNo +
				", measurementTime=" + measurementTime + " "+formatDate(measurementTime)+
				", unit=" + unit +
				", systolic=" + systolic +
				", diastolic=" + diastolic +
				", map=" + map +
				", havePulseRate=" + havePulseRate +
				", pulseRate=" + pulseRate +
				", haveUserNo=" + haveUserNo +
				", haveMeasurementStatus=" + haveMeasurementStatus +
				", isBodyMovement=" + isBodyMovement +
				", cuffFitDetectionStatus=" + cuffFitDetectionStatus +
				", isIrregularPulse=" + isIrregularPulse +
				", pulseRateRangeStatus=" + pulseRateRangeStatus +
				", measurementPositionStatus=" + measurementPositionStatus +
				'}';
	}

	/**
	 * Three-way pulse result: inside the range, above it, or below it.
	 */
	public enum PulseRateRangeStatus {
		WithinRange,
		Morethan,
		Below
	}

	/**
	 * Unit for systolic, diastolic and map; the trailing comma after KPa is legal Java and adds no
	 * constant.
	 */
	public enum BloodPressureUnit {
		MmHg,
		KPa,
	}
}
