/*
 * Pairs a list of ids with one member id to request that those challenges be marked as read.
 */
package gz.calrovia.pedometer.model.challenge;

import java.util.List;

public class UpdateChallengeIsReadReq {
	private List<String> ids;
	private String memberId;

	public UpdateChallengeIsReadReq() {
		super();
	}

	public UpdateChallengeIsReadReq(List<String> ids, String memberId) {
		super();
		// Keeps the caller's list reference, so later changes to that list show through getIds.
		this.ids = ids;
		this.setMemberId(memberId);
	}

	public List<String> getIds() {
		return ids;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setIds(List<String> ids) {
		this.ids = ids;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
}
