/*
 * Plain holder for one sleep record's times, sleep phases, goal, detail text, quality, heart rate
 * and snore values, with a get and set pair for each field except type.
 */
package gz.calrovia.weidong.logic.sleep.database.module;

@Deprecated
public class QQSleepRecords {

	private int end_time;
	private int start_time;
	private int total_time;
	private int light_sleep;
	private int deep_sleep;
	private int awake_time;
	private int goal;
	/**
	 * detail is the only reference field, so it can be null while the int fields default to 0.
	 */
	private String detail;

	private int sleep_quality;
	private int heart_rate;
	private int snore;

	/**
	 * Type starts at 11 and has no setter, so every instance reports 11.
	 */
	private int type = 11;

	public int getEnd_time() {
		return end_time;
	}

	public void setEnd_time(int end_time) {
		this.end_time = end_time;
	}

	public int getStart_time() {
		return start_time;
	}

	public void setStart_time(int start_time) {
		this.start_time = start_time;
	}

	public int getTotal_time() {
		return total_time;
	}

	public void setTotal_time(int total_time) {
		this.total_time = total_time;
	}

	public int getLight_sleep() {
		return light_sleep;
	}

	public void setLight_sleep(int light_sleep) {
		this.light_sleep = light_sleep;
	}

	public int getDeep_sleep() {
		return deep_sleep;
	}

	public void setDeep_sleep(int deep_sleep) {
		this.deep_sleep = deep_sleep;
	}

	public int getAwake_time() {
		return awake_time;
	}

	public void setAwake_time(int awake_time) {
		this.awake_time = awake_time;
	}

	public int getGoal() {
		return goal;
	}

	public void setGoal(int goal) {
		this.goal = goal;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public int getSleep_quality() {
		return sleep_quality;
	}

	public void setSleep_quality(int sleep_quality) {
		this.sleep_quality = sleep_quality;
	}

	public int getHeart_rate() {
		return heart_rate;
	}

	public void setHeart_rate(int heart_rate) {
		this.heart_rate = heart_rate;
	}

	public int getSnore() {
		return snore;
	}

	public void setSnore(int snore) {
		this.snore = snore;
	}

	public int getType() {
		return type;
	}

	/**
	 * Delegates to Object's toString, so the result is the class name and hash code, not the field
	 * values.
	 */
	@Override
	public String toString() {
		return super.toString();
	}
}
