/*
 * Holds one heart-rate measurement: the raw readings as a single string, the average, maximum and
 * minimum as ints, ids and times as strings, and counters for upload state. It has only the
 * implicit no-argument constructor and no toString, so values arrive through setters.
 */
package gz.calrovia.pedometer.model;

/**
 * 心率测量
 */
public class HeartRateRecord {
	
	private String id;
	private String member_id;
	private String device_id;
	private String created;
	private String last_update_time;
	/**
	 * heart_rate is kept as one String while the summary values are ints, so nothing here parses
	 * the readings or checks that the summary matches them.
	 */
	private String heart_rate;
	/**
	 * The String fields have no initializer, so each reads null until its setter runs.
	 */
	private int average_heart_rate;
	private int max_heart_rate;
	private int min_heart_rate;
	
	/**
	 * isUpload, zero_num and upload_num all start at 0; the explicit initializers on the first two
	 * give the same value Java would assign by default.
	 */
	private int  isUpload = 0;  
	private String measurement_date;
	private int zero_num =0; 
	private int upload_num; 
	public int getAverage_heart_rate() {
		return average_heart_rate;
	}

	public String getCreated() {
		return created;
	}

	public String getDevice_id() {
		return device_id;
	}

	public String getHeart_rate() {
		return heart_rate;
	}

	public String getId() {
		return id;
	}
	
	public int getIsUpload() {
		return isUpload;
	}

	public String getLast_update_time() {
		return last_update_time;
	}

	public int getMax_heart_rate() {
		return max_heart_rate;
	}

	public String getMeasurement_date() {
		return measurement_date;
	}

	public String getMember_id() {
		return member_id;
	}

	public int getMin_heart_rate() {
		return min_heart_rate;
	}

	public int getUpload_num() {
		return upload_num;
	}

	public int getZero_num() {
		return zero_num;
	}

	public void setAverage_heart_rate(int average_heart_rate) {
		this.average_heart_rate = average_heart_rate;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public void setHeart_rate(String heart_rate) {
		this.heart_rate = heart_rate;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsUpload(int isUpload) {
		this.isUpload = isUpload;
	}

	public void setLast_update_time(String last_update_time) {
		this.last_update_time = last_update_time;
	}

	public void setMax_heart_rate(int max_heart_rate) {
		this.max_heart_rate = max_heart_rate;
	}

	public void setMeasurement_date(String measurement_date) {
		this.measurement_date = measurement_date;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public void setMin_heart_rate(int min_heart_rate) {
		this.min_heart_rate = min_heart_rate;
	}

	public void setUpload_num(int upload_num) {
		this.upload_num = upload_num;
	}

	public void setZero_num(int zero_num) {
		this.zero_num = zero_num;
	}
	
	
}
