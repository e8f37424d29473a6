/*
 * Bundles a result code and message, a last-update time held as a long, a device id and a list of
 * AlarmSetting entries as plain mutable fields. Because it is Serializable, Java serialization
 * writes the list and each AlarmSetting in it together with the rest of the object.
 */
package gz.calrovia.pedometer.model;

import gz.calrovia.ble.old.AlarmSetting;

import java.io.Serializable;
import java.util.ArrayList;

public class AlarmsFromSer implements Serializable {

	private long lastUpdateTime;
	private int resCode;
	private String resMsg;
	private String deviceId;

	/**
	 * Null until set; getAlarms hands back this same list object, so changes made through it show
	 * up here.
	 */
	private ArrayList<AlarmSetting> alarms;

	public AlarmsFromSer() {

	}

	public AlarmsFromSer(long lastUpdateTime, int resCode, String resMsg,
			String deviceId, ArrayList<AlarmSetting> alarms) {
		this.lastUpdateTime = lastUpdateTime;
		this.resCode = resCode;
		this.resMsg = resMsg;
		this.deviceId = deviceId;
		this.alarms = alarms;
	}

	public ArrayList<AlarmSetting> getAlarms() {
		return alarms;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public int getResCode() {
		return resCode;
	}

	public String getResMsg() {
		return resMsg;
	}

	public void setAlarms(ArrayList<AlarmSetting> alarms) {
		this.alarms = alarms;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public void setResCode(int resCode) {
		this.resCode = resCode;
	}

	public void setResMsg(String resMsg) {
		this.resMsg = resMsg;
	}

	/**
	 * The list prints through its own toString, or as null when unset.
	 */
	@Override
	public String toString() {
		return "AlarmsFromSer [lastUpdateTime=" + lastUpdateTime + ", resCode="
				+ resCode + ", resMsg=" + resMsg + ", deviceId=" + deviceId
				+ ", alarms=" + alarms + "]";
	}

}
