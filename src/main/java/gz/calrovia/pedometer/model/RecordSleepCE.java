/*
 * Holds one sleep record for a member and device: a creation time, start and end times stored as
 * strings, an upload count, a levelSet string and a remark. id, memberId, deviceId and remark
 * start as "", while created, startTime, endTime and levelSet start as null. Values come either
 * from the nine-argument constructor or from the setters.
 */
package gz.calrovia.pedometer.model;

public class RecordSleepCE {
	private String id = "";
	private String memberId = "";
	private String deviceId = "";
	private String created;
	private String startTime;
	private String endTime;
	private int uploadNum;
	private String levelSet;
	private String remark = "";

	public RecordSleepCE() {
	}

	/**
	 * Eight of the nine parameters are Strings, so swapping arguments such as startTime and
	 * endTime compiles and stores the values in the wrong fields. Passing null replaces the ""
	 * defaults.
	 */
	public RecordSleepCE(String id, String memberId, String deviceId, String created, String startTime, String endTime, int uploadNum, String levelSet, String remark) {
		super();
		this.id = id;
		this.memberId = memberId;
		this.deviceId = deviceId;
		this.created = created;
		this.startTime = startTime;
		this.endTime = endTime;
		this.uploadNum = uploadNum;
		this.levelSet = levelSet;
		this.remark = remark;
	}

	public String getCreated() {
		return created;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getId() {
		return id;
	}

	public String getLevelSet() {
		return levelSet;
	}

	public String getMemberId() {
		return memberId;
	}

	public String getRemark() {
		return remark;
	}

	public String getStartTime() {
		return startTime;
	}

	public int getUploadNum() {
		return uploadNum;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLevelSet(String levelSet) {
		this.levelSet = levelSet;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setUploadNum(int uploadNum) {
		this.uploadNum = uploadNum;
	}

	/**
	 * The printed label is "PedometerRecordSleep", not the class name, so a log search for
	 * RecordSleepCE finds none of these lines. Each output ends with a blank line.
	 */
	@Override
	public String toString() {
		return "PedometerRecordSleep [id=" + id + ", memberId=" + memberId + ", deviceId=" + deviceId + ", created=" + created + ", startTime=" + startTime + ", endTime=" + endTime
				+ ", uploadNum=" + uploadNum + ", levelSet=" + levelSet + ", remark=" + remark + "]\n\n";
	}

}
