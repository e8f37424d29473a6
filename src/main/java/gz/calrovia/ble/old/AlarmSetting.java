/*
 * Holds one alarm slot's settings for a device and user as a serializable value object, with
 * constants for on/off flags and three vibration strength levels. The three-argument constructor
 * fills every field with defaults, so a new slot starts fully defined. The no-argument constructor
 * leaves strings null and numbers zero, for callers that fill it through setters. Accessors use
 * snake_case names such as getDevice_id and getRepeat_monday over camelCase fields, so anything
 * that reads bean properties by name sees those underscore names.
 */
package gz.calrovia.ble.old;

import java.io.Serializable;

// 蓝牙闹钟
public class AlarmSetting implements Serializable {
	/**
	 * CLOSE and OPEN are the 0/1 values used by open and by each repeat-day field; the constructor
	 * also uses CLOSE as the default vibrationType.
	 */
	public static final int CLOSE = 0 ;
	public static final int OPEN = 1 ;
	/**
	 * Vibration strength values, ordered from weakest to strongest; the constructor picks NORMAL
	 * for level 1 and STRONG for level 2.
	 */
	public static final int VI_LEVEL_LITTLE = 2 ;
	public static final int VI_LEVEL_NORMAL = 5 ;
	public static final int VI_LEVEL_STRONG = 9 ;

	/**
	 * Unique identifier, set by the three-argument constructor and otherwise only through setId.
	 */
	private String id  ;

	private int number ; // 闹铃编号
	private String deviceId ; // 设备编号
	private String memberId ; // 绑定用户信息
	private String name; // 名称
	/**
	 * Holds CLOSE or OPEN by convention; setOpen stores any int as given.
	 */
	private int open; // 是否开启 ：0：没打开，1:打开
	/**
	 * hour and minute are separate ints with no range check; the default alarm time is 08:00.
	 */
	private int hour; // 小时
	private int minute; // 分
	/**
	 * Each weekday flag is independent, so an alarm with all seven at CLOSE repeats on no day.
	 */
	private int repeatMonday; // 周一 开启 :1
	private int repeatTuesday; // 周二 开启 :1
	private int repeatWednesday; // 周三 开启 :1
	private int repeatThursday; // 周四 开启 :1
	private int repeatFriday; // 周五 开启 :1
	private int repeatSaturday; // 周六 开启 :1
	private int repeatSunday; // 周日 开启 :1
	private int vibrationType; // 震动类型
	private int vibrationTime; // 震动时长（单位:秒）
	private int vibrationLevel1; // 震动强度1 震动频率大的时的强度
	private int vibrationLevel2; // 震动强度2 震动频率小的时的强度
				
	private String updateTime; // 更新时间

	/**
	 * Leaves every field at the Java default, so id, name, deviceId, memberId and updateTime stay
	 * null until set.
	 */
	public AlarmSetting() {
	}

	
	/**
	 * Builds a closed alarm for slot number on the given device and member. It is set for 08:00
	 * with no repeat days, vibration type CLOSE for 30 seconds, level 1 NORMAL (5) and level 2
	 * STRONG (9), and an empty name and update time.
	 */
	public AlarmSetting(int number , String deviceId  , String memberId  ) {
		// A fresh id is taken on each call, so two alarms built for the same number and device
		// still differ by id.
		id = WebSocketUtility.getUUID()  ;
		
		this.number = number ;
		this.deviceId =  deviceId ;
		this.memberId = memberId ;
		
		this.name = "" ;
		this.open = CLOSE ;
		this.hour = 8 ;
		this.minute = 0 ;
		this.repeatMonday = CLOSE ;
		this.repeatTuesday =  CLOSE ;
		this.repeatWednesday = CLOSE  ;
		this.repeatThursday = CLOSE  ;
		this.repeatFriday = CLOSE  ;
		this.repeatSaturday =  CLOSE ;
		this.repeatSunday = CLOSE  ;
		this.vibrationType = CLOSE ;
		this.vibrationTime =  30;
		this.vibrationLevel1 = VI_LEVEL_NORMAL   ;
		this.vibrationLevel2 =  VI_LEVEL_STRONG ;
		this.updateTime = "" ;
		
	}
	public String getDevice_id() {
		return deviceId;
	}

	public int getHour() {
		return hour;
	}

	public String getId() {
		return id;
	}
	
	public String getMember_id() {
		return memberId;
	}

	public int getMinute() {
		return minute;
	}


	public String getName() {
		return name;
	}
	public int getNumber() {
		return number;
	}
	public int getOpen() {
		return open;
	}

	public int getRepeat_friday() {
		return repeatFriday;
	}


	public int getRepeat_monday() {
		return repeatMonday;
	}

	public int getRepeat_saturday() {
		return repeatSaturday;
	}

	public int getRepeat_sunday() {
		return repeatSunday;
	}

	public int getRepeat_thursday() {
		return repeatThursday;
	}

	public int getRepeat_tuesday() {
		return repeatTuesday;
	}

	public int getRepeat_wednesday() {
		return repeatWednesday;
	}

	public String getUpdate_time() {
		return updateTime;
	}

	public int getVibration_level1() {
		return vibrationLevel1;
	}

	public int getVibration_level2() {
		return vibrationLevel2;
	}
	public int getVibration_time() {
		return vibrationTime;
	}

	public int getVibration_type() {
		return vibrationType;
	}

	public void setDevice_id(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public void setMember_id(String memberId) {
		this.memberId = memberId;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public void setNumber(int number) {
		this.number = number;
	}
	public void setOpen(int open) {
		this.open = open;
	}
	
	public void setRepeat_friday(int repeatFriday) {
		this.repeatFriday = repeatFriday;
	}

	public void setRepeat_monday(int repeatMonday) {
		this.repeatMonday = repeatMonday;
	}

	public void setRepeat_saturday(int repeatSaturday) {
		this.repeatSaturday = repeatSaturday;
	}

	public void setRepeat_sunday(int repeatSunday) {
		this.repeatSunday = repeatSunday;
	}

	public void setRepeat_thursday(int repeatThursday) {
		this.repeatThursday = repeatThursday;
	}

	public void setRepeat_tuesday(int repeatTuesday) {
		this.repeatTuesday = repeatTuesday;
	}

	public void setRepeat_wednesday(int repeatWednesday) {
		this.repeatWednesday = repeatWednesday;
	}

	public void setUpdate_time(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setVibration_level1(int vibrationLevel1) {
		this.vibrationLevel1 = vibrationLevel1;
	}

	public void setVibration_level2(int vibrationLevel2) {
		this.vibrationLevel2 = vibrationLevel2;
	}
	public void setVibration_time(int vibrationTime) {
		this.vibrationTime = vibrationTime;
	}

	public void setVibration_type(int vibrationType) {
		this.vibrationType = vibrationType;
	}

	/**
	 * Lists every field and ends with a newline, so several alarms concatenated in a log each land
	 * on their own line.
	 */
	@Override
	public String toString() {
		return "AlarmSetting [id=" + id + ", number=" + number + ", deviceId="
				+ deviceId + ", memberId=" + memberId + ", name=" + name
				+ ", open=" + open + ", hour=" + hour + ", minute=" + minute
				+ ", repeatMonday=" + repeatMonday + ", repeatTuesday="
				+ repeatTuesday + ", repeatWednesday=" + repeatWednesday
				+ ", repeatThursday=" + repeatThursday + ", repeatFriday="
				+ repeatFriday + ", repeatSaturday=" + repeatSaturday
				+ ", repeatSunday=" + repeatSunday + ", vibrationType="
				+ vibrationType + ", vibrationTime=" + vibrationTime
				+ ", vibrationLevel1=" + vibrationLevel1 + ", vibrationLevel2="
				+ vibrationLevel2 + ", updateTime=" + updateTime + "]\n";
	}

	
	
}
