/*
 * Holds one advice text tied to a measurement date, a member id and an account id, with an int
 * deleted marker, as plain mutable fields. Every String starts empty and deleted starts at 0.
 */
package gz.calrovia.pedometer.model;

/**
 * 健康建议
 */

public class HealthAdvice {
	
	private String id = "";
	private String measurementDate = "";
	private String memberId = "";
	private String accountId = "";
	private String advice = "";
	private int deleted;
	
	public HealthAdvice() {
		
	}
	
	/**
	 * The argument order places deleted before advice, which differs from the field declaration
	 * order. Positional callers must therefore pass the int fifth and the advice text last.
	 */
	public HealthAdvice(String id, String measurementDate, String memberId,
			String accountId, int deleted, String advice) {
		this.id = id;
		this.measurementDate = measurementDate;
		this.memberId = memberId;
		this.accountId = accountId;
		this.deleted = deleted;
		this.advice = advice;
	}

	public String getAccountId() {
		return accountId;
	}

	public String getAdvice() {
		return advice;
	}

	public int getDeleted() {
		return deleted;
	}

	public String getId() {
		return id;
	}

	public String getMeasurementDate() {
		return measurementDate;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setAdvice(String advice) {
		this.advice = advice;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMeasurementDate(String measurementDate) {
		this.measurementDate = measurementDate;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	/**
	 * Unlike several other models here, this dump ends without trailing line breaks.
	 */
	@Override
	public String toString() {
		return "HealthAdvice [id=" + id + ", measurementDate="
				+ measurementDate + ", memberId=" + memberId + ", accountId="
				+ accountId + ", deleted=" + deleted + ", advice=" + advice
				+ "]";
	}

}
