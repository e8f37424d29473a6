/*
 * Collects the values needed to create a challenge: an id, both members' ids, names and avatar
 * URLs, and begin and end dates. Fields default to "", so a request built with the no-argument
 * constructor and only partly filled sends empty strings rather than nulls for anything left
 * unset.
 */
package gz.calrovia.pedometer.model.challenge;

public class CreateChallengeReq {
	private String initiatorId = "";
	private String initiatorName = "";
	private String acceptorId = "";
	private String acceptorName = "";
	private String beginDate = "";
	private String endDate = "";
	private String id = "";
	private String initiatorHeadingurl = "";
	private String acceptorHeadingurl = "";

	public CreateChallengeReq() {
		super();
	}

	/**
	 * Parameter order differs from field order: id comes first, then the initiator's id and name,
	 * the acceptor's id and name, the two dates, and last the initiator's and acceptor's avatar
	 * URLs. Every argument is a String, so swapped arguments still compile; for example, passing
	 * the acceptor's name where acceptorId is expected is silently accepted.
	 */
	public CreateChallengeReq(String id, String initiatorId,
			String initiatorName, String acceptorId, String acceptorName,
			String beginDate, String endDate, String initiatorHeadingurl,
			String acceptorHeadingurl) {
		super();
		// Each argument is stored unchanged, with no trimming or null check.
		this.id = id;
		this.initiatorId = initiatorId;
		this.initiatorName = initiatorName;
		this.acceptorId = acceptorId;
		this.acceptorName = acceptorName;
		this.beginDate = beginDate;
		this.endDate = endDate;
		this.initiatorHeadingurl = initiatorHeadingurl;
		this.acceptorHeadingurl = acceptorHeadingurl;
	}

	public String getAcceptorHeadingurl() {
		return acceptorHeadingurl;
	}

	public String getAcceptorId() {
		return acceptorId;
	}

	public String getAcceptorName() {
		return acceptorName;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getId() {
		return id;
	}

	public String getInitiatorHeadingurl() {
		return initiatorHeadingurl;
	}

	public String getInitiatorId() {
		return initiatorId;
	}

	public String getInitiatorName() {
		return initiatorName;
	}

	public void setAcceptorHeadingurl(String acceptorHeadingurl) {
		this.acceptorHeadingurl = acceptorHeadingurl;
	}

	public void setAcceptorId(String acceptorId) {
		this.acceptorId = acceptorId;
	}

	public void setAcceptorName(String acceptorName) {
		this.acceptorName = acceptorName;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setInitiatorHeadingurl(String initiatorHeadingurl) {
		this.initiatorHeadingurl = initiatorHeadingurl;
	}

	public void setInitiatorId(String initiatorId) {
		this.initiatorId = initiatorId;
	}

	public void setInitiatorName(String initiatorName) {
		this.initiatorName = initiatorName;
	}
}
