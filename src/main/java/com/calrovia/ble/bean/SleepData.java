package com.calrovia.ble.bean;

/**
 * 睡眠统计数据
 */
@Deprecated
public class SleepData {
	/** 深睡眠状态 **/
	public static final int SLEEP_STATUS_DEEPSLEEP = 0;
	/** 浅睡眠状态 **/
	public static final int SLEEP_STATUS_SOMONLENCE = 1;
	/** 清醒状态 **/
	public static final int SLEEP_STATUS_WAKEUP = 2;
	/** 睡眠品质 - 优 **/
	public static final int SLEEP_LEVEL_GOOD = 0;
	/** 睡眠品质 - 良 **/
	public static final int SLEEP_LEVEL_NORMAL = 1;
	/** 睡眠品质 - 差 **/
	public static final int SLEEP_LEVEL_BAD = 2;

	private long startTime;
	private long endTime;
	/**
	 * Durations are whole minutes; nothing here ties deepSleep plus somnolence plus wakeUp to
	 * endTime minus startTime.
	 */
	private int deepSleep; // 深睡时长 , 单位:min
	private int somnolence; // 浅睡时长 , 单位:min
	private int wakeUp; // 清醒时长 , 单位:min
	private int timeWakeUp; // 总共清醒的次数
	private int avgLevel; // 睡眠品质(0-优,1-良,2-差)
	/**
	 * One character per status entry, following the field note; for example "012" means deep,
	 * light, then awake.
	 */
	private String SleepStatus;// 睡眠状态 ( 0:深睡，1:浅睡眠，2:清醒)

	/**
	 * @return 开始时间
	 */
	public long getStartTime() {
		return startTime;
	}

	/**
	 * 设置开始时间
	 * 
	 * @param startTime
	 */
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	/**
	 * @return 结束时间
	 */
	public long getEndTime() {
		return endTime;
	}

	/**
	 * 设置结束时间
	 * @param endTime 
	 */
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	/**
	 * 获取深度睡眠时间
	 * 
	 * @return 深度睡眠时间,单位:min
	 */
	public int getDeepSleep() {
		return deepSleep;
	}

	/**
	 * 设置深度睡眠时间
	 * 
	 * @param deepSleep
	 *            深度睡眠时间,单位:min
	 */
	public void setDeepSleep(int deepSleep) {
		this.deepSleep = deepSleep;
	}

	/**
	 * 获取浅睡眠时间
	 * 
	 * @return 浅睡眠时间,单位:min
	 */
	public int getSomnolence() {
		return somnolence;
	}

	/**
	 * 设置浅睡眠时间
	 * 
	 * @param somonlence
	 *            浅睡眠时间,单位:min
	 */
	public void setSomnolence(int somonlence) {
		this.somnolence = somonlence;
	}

	/**
	 * 获取清醒时间
	 * 
	 * @return 清醒时间,单位:min
	 */
	public int getWakeUp() {
		return wakeUp;
	}

	/**
	 * 设置清醒时间
	 * 
	 * @param wakeUp
	 *            清醒时间,单位:min
	 */
	public void setWakeUp(int wakeUp) {
		this.wakeUp = wakeUp;
	}

	/**
	 * 获取清醒次数
	 * 
	 * @return 清醒次数
	 */
	public int getTimeWakeUp() {
		return timeWakeUp;
	}

	/**
	 * 设置清醒次数
	 * 
	 * @param timeWakeUp
	 *            清醒次数
	 */
	public void setTimeWakeUp(int timeWakeUp) {
		this.timeWakeUp = timeWakeUp;
	}

	/**
	 * 获取平均睡眠级别
	 * 
	 * @return
	 */
	public int getAvgLevel() {
		return avgLevel;
	}

	/**
	 * 设置平均睡眠级别
	 * 
	 * @param avgLevel
	 */
	public void setAvgLevel(int avgLevel) {
		this.avgLevel = avgLevel;
	}

	public String getSleepStatus() {
		return SleepStatus;
	}

	public void setSleepStatus(String sleepStatus) {
		SleepStatus = sleepStatus;
	}

	/**
	 * Yields characters, not ints: "012" gives '0','1','2', so subtract '0' before matching
	 * SLEEP_STATUS_*. Throws NullPointerException if no status was set.
	 */
	public char[] getSleepStatusArray() {
		return this.SleepStatus.toCharArray();
	}
}
