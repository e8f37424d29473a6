/*
 * Holds a heart-rate record as four strings (command id, UTC, UTC offset and heart-rate text) and
 * does no parsing or checking.
 */
package gz.calrovia.ble.old;

/**
 * 心率
 */
public class HeartRate {
	
	/**
	 * commandId and UTC default to empty strings, while UTCOffset and heartRateStr stay null until
	 * they are set.
	 */
	private String commandId = "";
	private String UTC = "";
	private String UTCOffset;
	private String heartRateStr;
	
	public HeartRate() {
		super();
	}
	
	/**
	 * Stores the values exactly as given, with no format check on the UTC or offset strings.
	 */
	public HeartRate(String commandId, String uTC, String uTCOffset,
			String heartRateStr) {
		super();
		this.commandId = commandId;
		UTC = uTC;
		UTCOffset = uTCOffset;
		this.heartRateStr = heartRateStr;
	}
	public String getCommandId() {
		return commandId;
	}
	public String getHeartRateStr() {
		return heartRateStr;
	}
	public String getUTC() {
		return UTC;
	}
	public String getUTCOffset() {
		return UTCOffset;
	}
	public void setCommandId(String commandId) {
		this.commandId = commandId;
	}
	public void setHeartRateStr(String heartRateStr) {
		this.heartRateStr = heartRateStr;
	}
	public void setUTC(String uTC) {
		UTC = uTC;
	}
	public void setUTCOffset(String uTCOffset) {
		UTCOffset = uTCOffset;
	}

	/**
	 * Ends with a newline, so a printed list shows one record per line.
	 */
	@Override
	public String toString() {
		return "HeartRate [commandId=" + commandId + ", UTC=" + UTC
				+ ", UTCOffset=" + UTCOffset + ", heartRateStr=" + heartRateStr
				+ "]\n";
	}

}
