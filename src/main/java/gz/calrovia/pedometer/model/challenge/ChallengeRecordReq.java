/*
 * Gathers the query values for looking up challenge records: initiator and acceptor ids, a status
 * code and a date range. The no-argument constructor leaves the Strings as "" and status as 0; the
 * other constructor sets all five fields at once.
 */
package gz.calrovia.pedometer.model.challenge;

public class ChallengeRecordReq {
	private String initiatorId = "";
	private String acceptorId = "";
	private int status;
	private String beginDate = "";
	private String endDate = "";

	public ChallengeRecordReq() {
		super();
	}

	public ChallengeRecordReq(String initiatorId, String acceptorId,
			int status, String beginDate, String endDate) {
		super();
		// Assigns the arguments directly, so nulls passed here override the "" defaults.
		this.initiatorId = initiatorId;
		this.acceptorId = acceptorId;
		this.status = status;
		this.beginDate = beginDate;
		this.endDate = endDate;
	}

	public String getAcceptorId() {
		return acceptorId;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getInitiatorId() {
		return initiatorId;
	}

	public int getStatus() {
		return status;
	}

	public void setAcceptorId(String acceptorId) {
		this.acceptorId = acceptorId;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setInitiatorId(String initiatorId) {
		this.initiatorId = initiatorId;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
