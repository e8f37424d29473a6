/*
 * Records one binding of a device id to an account id as plain mutable fields plus a text dump.
 * The fields include creation and update times held as strings, an int state, an int deleted
 * marker and a device name.
 */
package gz.calrovia.pedometer.model;

/**
 * 用户绑定的设备
 */
public class DeviceBinding {

	public DeviceBinding() {

	}

	/**
	 * Arguments go onto the fields in declaration order; the trailing device_name keeps its
	 * underscore spelling, matching its getter and setter.
	 */
	public DeviceBinding(String id, String deviceId, String accountId,
			String created, int state, int deleted, String updateTime,
			String device_name) {
		this.id = id;
		this.deviceId = deviceId;
		this.accountId = accountId;
		this.created = created;
		this.state = state;
		this.deleted = deleted;
		this.updateTime = updateTime;
		this.device_name = device_name;
	}

	/**
	 * id and updateTime have no initializer and read null after the no-argument constructor. The
	 * other String fields start empty and the ints start at 0.
	 */
	private String id;
	private String deviceId = "";
	private String accountId = "";
	private String created = "";
	private int state;
	private int deleted;
	private String updateTime;
	private String device_name = "";

	public String getAccountId() {
		return accountId;
	}

	public String getCreated() {
		return created;
	}

	public int getDeleted() {
		return deleted;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getDevice_name() {
		return device_name;
	}

	public String getId() {
		return id;
	}

	public int getState() {
		return state;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDevice_name(String device_name) {
		this.device_name = device_name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Names every field and ends with two line breaks.
	 */
	@Override
	public String toString() {
		return "DeviceBinding [id=" + id + ", deviceId=" + deviceId
				+ ", accountId=" + accountId + ", created=" + created
				+ ", state=" + state + ", deleted=" + deleted + ", updateTime="
				+ updateTime + ", device_name=" + device_name + "]\n\n";
	}

}
