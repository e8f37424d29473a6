/*
 * Holds the same body-composition fields as WeightRecord plus an int avgType, as a separate
 * mutable bean with the same accessor pattern. Unlike WeightRecord, it does not override equals or
 * hashCode. Two instances are therefore equal only when they are the same object, so a HashSet
 * keeps both even when their ids match. Its String fields start as null rather than empty.
 * toString lists every field, with avgType last.
 */
package gz.calrovia.pedometer.model;

public class WeightRecordAvg {

	private String id;
	private String accountId;
	private String memberId;
	private String deviceId;
	private String deviceSn;

	private String measurementDate;
	private double weight;
	private double bmi;
	private double pbf;
	private int wtstate;
	private int pbfstate;

	/**
	 * resistance is an int while the other body figures are doubles, so a fractional reading
	 * cannot be held in it.
	 */
	private int resistance;
	private double bodyWater;
	private double muscle;
	private double bone;
	private String remark;
	private int deleted;

	/**
	 * avgType is stored as given. No range is checked and no constant defined here names its
	 * values.
	 */
	private int avgType; // 平均类型

	/**
	 * All Strings, id included, start null and all numbers start at 0. The bean is meant to be
	 * filled through setters after this.
	 */
	public WeightRecordAvg() {
	}

	/**
	 * Takes the seventeen WeightRecord constructor arguments in the same order, then avgType as
	 * the eighteenth, and copies each one as is. A null id is accepted, since nothing here hashes
	 * or compares ids.
	 */
	public WeightRecordAvg(String id, String accountId, String memberId,
			String deviceId, String deviceSn, String measurementDate,
			double weight, double bmi, double pbf, int wtstate, int pbfstate,
			int resistance, double bodyWater, double muscle, double bone,
			String remark, int deleted, int avgType) {
		super();
		this.id = id;
		this.accountId = accountId;
		this.memberId = memberId;
		this.deviceId = deviceId;
		this.deviceSn = deviceSn;
		this.measurementDate = measurementDate;
		this.weight = weight;
		this.bmi = bmi;
		this.pbf = pbf;
		this.wtstate = wtstate;
		this.pbfstate = pbfstate;
		this.resistance = resistance;
		this.bodyWater = bodyWater;
		this.muscle = muscle;
		this.bone = bone;
		this.remark = remark;
		this.deleted = deleted;
		this.avgType = avgType;
	}

	public String getAccountId() {
		return accountId;
	}

	/**
	 * Returns avgType unchanged. Callers branching on it must handle any int, because the setter
	 * accepts every value.
	 */
	public int getAvgType() {
		return avgType;
	}

	public double getBmi() {
		return bmi;
	}

	public double getBodyWater() {
		return bodyWater;
	}

	public double getBone() {
		return bone;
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

	public String getId() {
		return id;
	}

	public String getMeasurementDate() {
		return measurementDate;
	}

	public String getMemberId() {
		return memberId;
	}

	public double getMuscle() {
		return muscle;
	}

	public double getPbf() {
		return pbf;
	}

	public int getPbfstate() {
		return pbfstate;
	}

	public String getRemark() {
		return remark;
	}

	public int getResistance() {
		return resistance;
	}

	public double getWeight() {
		return weight;
	}

	public int getWtstate() {
		return wtstate;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setAvgType(int avgType) {
		this.avgType = avgType;
	}

	public void setBmi(double bmi) {
		this.bmi = bmi;
	}

	public void setBodyWater(double bodyWater) {
		this.bodyWater = bodyWater;
	}

	public void setBone(double bone) {
		this.bone = bone;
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

	public void setId(String id) {
		this.id = id;
	}

	public void setMeasurementDate(String measurementDate) {
		this.measurementDate = measurementDate;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setMuscle(double muscle) {
		this.muscle = muscle;
	}

	public void setPbf(double pbf) {
		this.pbf = pbf;
	}

	public void setPbfstate(int pbfstate) {
		this.pbfstate = pbfstate;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setResistance(int resistance) {
		this.resistance = resistance;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public void setWtstate(int wtstate) {
		this.wtstate = wtstate;
	}

	@Override
	public String toString() {
		// Uses the same layout as WeightRecord's toString with avgType appended. It also ends in
		// two newlines, so concatenated records are separated by a blank line in logs.
		return "WeightRecordAvg [id=" + id + ", accountId=" + accountId
				+ ", memberId=" + memberId + ", deviceId=" + deviceId
				+ ", deviceSn=" + deviceSn + ", measurementDate="
				+ measurementDate + ", weight=" + weight + ", bmi=" + bmi
				+ ", pbf=" + pbf + ", wtstate=" + wtstate + ", pbfstate="
				+ pbfstate + ", resistance=" + resistance + ", bodyWater="
				+ bodyWater + ", muscle=" + muscle + ", bone=" + bone
				+ ", remark=" + remark + ", deleted=" + deleted + ", avgType="
				+ avgType + "]\n\n";
	}

}
