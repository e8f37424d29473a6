/*
 * Holds one device's descriptive and state data as plain mutable fields, each with a getter and
 * setter, plus a full text dump. Unlike the other String fields, softwareVersion is normalized:
 * its setter stores an empty string for null. Its getter returns an empty string whenever the
 * field is null or empty, so callers that read it through the getter never see null.
 */
package gz.calrovia.pedometer.model;

/**
 * 设备
 */
public class Device {

	/**
	 * Leaves every String field null and every int field 0, since no field here has an
	 * initializer.
	 */
	public Device() {

	}

	/**
	 * Takes all 28 values positionally in declaration order. softwareVersion is assigned directly
	 * rather than through its setter, so a null passed here stays null in the field, though
	 * getSoftwareVersion still reports it as an empty string.
	 */
	public Device(String id, String sn, String qrCode, String deviceType,
			String deviceName, String unit, int maxUserQuantity,
			String modelNum, String picture, int communicationType,
			String password, int battery, String hardwareVersion,
			String softwareVersion, String remark, String ts, String sessionId,
			String created, int state, String mac, String carrier,
			String modelNumC7, String cardId, String status, String saleModel,
			int isSupportSleep, String epType, String pictureUrl) {
		this.id = id;
		this.sn = sn;
		this.qrCode = qrCode;
		this.deviceType = deviceType;
		this.deviceName = deviceName;
		this.unit = unit;
		this.maxUserQuantity = maxUserQuantity;
		this.modelNum = modelNum;
		this.picture = picture;
		this.communicationType = communicationType;
		this.password = password;
		this.battery = battery;
		this.hardwareVersion = hardwareVersion;
		this.softwareVersion = softwareVersion;
		this.remark = remark;
		this.ts = ts;
		this.sessionId = sessionId;
		this.created = created;
		this.state = state;
		this.mac = mac;
		this.carrier = carrier;
		this.modelNumC7 = modelNumC7;
		this.cardId = cardId;
		this.status = status;
		this.saleModel = saleModel;
		this.isSupportSleep = isSupportSleep;
		this.epType = epType;
		this.pictureUrl = pictureUrl;
	}

	/**
	 * ts and created are kept as strings, so no date parsing or validation happens in this class.
	 */
	private String id;
	private String sn;
	private String qrCode;
	private String deviceType;
	private String deviceName;
	private String unit;
	/**
	 * maxUserQuantity, like the other int fields, reads 0 when the no-argument constructor is
	 * used.
	 */
	private int maxUserQuantity;
	private String modelNum;
	private String picture;
	private int communicationType;
	private String password;
	/**
	 * battery is a plain int with no range check; any value set is returned unchanged.
	 */
	private int battery;
	private String hardwareVersion;
	private String softwareVersion;
	private String remark;
	private String ts;
	private String sessionId;
	private String created;
	private int state;
	/**
	 * mac is stored exactly as given, with no formatting or case normalization applied.
	 */
	private String mac;
	private String carrier;

	private String modelNumC7;
	private String cardId;
	private String status;
	private String saleModel;
	/**
	 * isSupportSleep is an int rather than a boolean, so any integer can be stored; nothing here
	 * limits it to particular values.
	 */
	private int isSupportSleep;
	private String epType;
	private String pictureUrl;

	public int getBattery() {
		return battery;
	}

	public String getCardId() {
		return cardId;
	}

	public String getCarrier() {
		return carrier;
	}

	public int getCommunicationType() {
		return communicationType;
	}

	public String getCreated() {
		return created;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getEpType() {
		return epType;
	}

	public String getHardwareVersion() {
		return hardwareVersion;
	}

	public String getId() {
		return id;
	}

	public int getIsSupportSleep() {
		return isSupportSleep;
	}

	public String getMac() {
		return mac;
	}

	public int getMaxUserQuantity() {
		return maxUserQuantity;
	}

	public String getModelNum() {
		return modelNum;
	}

	public String getModelNumC7() {
		return modelNumC7;
	}

	public String getPassword() {
		return password;
	}

	public String getPicture() {
		return picture;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public String getQrCode() {
		return qrCode;
	}

	public String getRemark() {
		return remark;
	}

	public String getSaleModel() {
		return saleModel;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getSn() {
		return sn;
	}

	/**
	 * Returns the field with null mapped to the empty string: a non-empty value comes back
	 * unchanged, and both null and empty fall through to the literal.
	 */
	public String getSoftwareVersion() {
		if (softwareVersion != null && !softwareVersion.equals("")) {
			return softwareVersion;
		} else
			return "";
	}

	public int getState() {
		return state;
	}

	public String getStatus() {
		return status;
	}

	public String getTs() {
		return ts;
	}

	public String getUnit() {
		return unit;
	}

	public void setBattery(int battery) {
		this.battery = battery;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public void setCommunicationType(int communicationType) {
		this.communicationType = communicationType;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public void setEpType(String epType) {
		this.epType = epType;
	}

	public void setHardwareVersion(String hardwareVersion) {
		this.hardwareVersion = hardwareVersion;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsSupportSleep(int isSupportSleep) {
		this.isSupportSleep = isSupportSleep;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setMaxUserQuantity(int maxUserQuantity) {
		this.maxUserQuantity = maxUserQuantity;
	}

	public void setModelNum(String modelNum) {
		this.modelNum = modelNum;
	}

	public void setModelNumC7(String modelNumC7) {
		this.modelNumC7 = modelNumC7;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSaleModel(String saleModel) {
		this.saleModel = saleModel;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	/**
	 * Applies the same normalization on write, so after this setter runs the field is never null
	 * and the dump shows an empty value rather than null.
	 */
	public void setSoftwareVersion(String softwareVersion) {
		if (softwareVersion != null && !softwareVersion.equals("")) {
			this.softwareVersion = softwareVersion;
		} else {
			this.softwareVersion = "";
		}
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTs(String ts) {
		this.ts = ts;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	/**
	 * Writes the fields in declaration order on one line and ends with two line breaks. String
	 * fields that are still null print as null; softwareVersion prints empty instead only when it
	 * was stored through its setter.
	 */
	@Override
	public String toString() {
		return "Device [id=" + id + "" + sn + ", qrCode=" + qrCode
				+ ", deviceType=" + deviceType + ", deviceName=" + deviceName
				+ ", unit=" + unit + ", maxUserQuantity=" + maxUserQuantity
				+ ", modelNum=" + modelNum + ", picture=" + picture
				+ ", communicationType=" + communicationType + ", password="
				+ password + ", battery=" + battery + ", hardwareVersion="
				+ hardwareVersion + ", softwareVersion=" + softwareVersion
				+ ", remark=" + remark + "" + ts + ", sessionId=" + sessionId
				+ ", created=" + created + ", state=" + state + ", mac=" + mac
				+ ", carrier=" + carrier + ", modelNumC7=" + modelNumC7
				+ ", cardId=" + cardId + ", status=" + status + ", saleModel="
				+ saleModel + ", isSupportSleep=" + isSupportSleep
				+ ", epType=" + epType + ", pictureUrl=" + pictureUrl + "]\n\n";
	}

}
