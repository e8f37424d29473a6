/*
 * Keeps one averaged heart-rate entry for a member and a device, with its creation time, as plain
 * mutable fields.
 */
package gz.calrovia.pedometer.model;

/**
 * 心率历史记录表（取平均值得到）
 */

public class HeartRateRecordHistory {
    
	private String id;
	private String member_id;
	private String device_id;
	private String created;
	private int average_heart_rate;
	
	/**
	 * After this constructor every String field reads null and the average reads 0.
	 */
	public HeartRateRecordHistory() {
		
	}
	
	/**
	 * Arguments come in the order id, member_id, device_id, average_heart_rate, created. This
	 * differs from the field declaration order, so the int goes fourth.
	 */
	public HeartRateRecordHistory(String id, String member_id,
			String device_id, int average_heart_rate, String created) {
		this.id = id;
		this.member_id = member_id;
		this.device_id = device_id;
		this.average_heart_rate = average_heart_rate;
		this.created = created;
	}

	public int getAverage_heart_rate() {
		return average_heart_rate;
	}

	public String getCreated() {
		return created;
	}

	public String getDevice_id() {
		return device_id;
	}

	public String getId() {
		return id;
	}

	public String getMember_id() {
		return member_id;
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

	public void setId(String id) {
		this.id = id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
	
	
}
