/*
 * Keeps one device alarm in a compact form: a slot number, an on/off flag, the time as a string,
 * one int for repetition, and a mode, a length and two strength values. It only stores what it is
 * given, with no conversion or checks between fields.
 */
package gz.calrovia.ble.old;

public class ClockModel {
	// 备注:这个类是为了保存蓝牙设备的闹钟信息

	private int num; // 闹铃编号
	private boolean isOpen; // 是否开启
	/**
	 * Starts empty rather than null, so a ClockModel built with the no-argument constructor
	 * returns "" from getAlarmTime until set.
	 */
	private String alarmTime = ""; // 闹铃时间
	/**
	 * One int stands for all repetition, unlike the seven per-day fields of AlarmSetting.
	 */
	private int repeat; // 重复
	private int alarmMode; // 闹铃时间模式
	private int alarmLength; // 闹铃时间长度
	private int alarmLevelSmall; // 闹铃时间强度(小)
	private int alarmLevelBig;// 闹铃时间强度(大)

	public ClockModel(){}

	public ClockModel(int num, boolean isOpen, String alarmTime, int repeat,
			int alarmMode, int alarmLength, int alarmLevelSmall, int alarmLevelBig) {
		this.num = num;
		this.isOpen = isOpen;
		this.alarmTime = alarmTime;
		this.repeat = repeat;
		this.alarmMode = alarmMode;
		this.alarmLength = alarmLength;
		this.alarmLevelSmall = alarmLevelSmall;
		this.alarmLevelBig = alarmLevelBig;
	}

	public int getAlarmLength() {
		return alarmLength;
	}

	public int getAlarmLevelBig() {
		return alarmLevelBig;
	}

	public int getAlarmLevelSmall() {
		return alarmLevelSmall;
	}

	public int getAlarmMode() {
		return alarmMode;
	}

	public String getAlarmTime() {
		return alarmTime;
	}

	public int getNum() {
		return num;
	}

	public int getRepeat() {
		return repeat;
	}

	public boolean isOpen() {
		return isOpen;
	}

	public void setAlarmLength(int alarmLength) {
		this.alarmLength = alarmLength;
	}

	public void setAlarmLevelBig(int alarmLevelBig) {
		this.alarmLevelBig = alarmLevelBig;
	}

	public void setAlarmLevelSmall(int alarmLevelSmall) {
		this.alarmLevelSmall = alarmLevelSmall;
	}

	public void setAlarmMode(int alarmMode) {
		this.alarmMode = alarmMode;
	}

	public void setAlarmTime(String alarmTime) {
		this.alarmTime = alarmTime;
	}

	public void setNum(int num) {
		this.num = num;
	}

	/**
	 * The boolean keeps the isOpen name, so the accessor pair is isOpen/setOpen.
	 */
	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	public void setRepeat(int repeat) {
		this.repeat = repeat;
	}

	/**
	 * Ends with a newline, so lists of clocks print one per line.
	 */
	@Override
	public String toString() {
		return "Clock [num=" + num + ", isOpen=" + isOpen + ", alarmTime=" + alarmTime
				+ ", repeat=" + repeat + ", alarmMode=" + alarmMode
				+ ", alarmLength=" + alarmLength + ", alarmLevelSmall="
				+ alarmLevelSmall + ", alarmLevelBig=" + alarmLevelBig + "]\n";
	}

	
}
