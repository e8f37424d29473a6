/*
 * Sends two member-scoped requests through RequestManager2.send. Their answers, or the error
 * object send builds, reach RequestManager listeners under the request path and never come back
 * here. The singleton keeps the RequestManager2 obtained with the first context passed in.
 */
package gz.calrovia.pedometer.net;

import android.content.Context;

import java.util.Collections;

/** Challenge history of a member ("dekaron_service/get_history", answer through RequestManager). */
public class StepHistoryStore {

	private static StepHistoryStore instance;

	private final RequestManager2 requests;

	private StepHistoryStore(Context context) {
		requests = RequestManager2.getInstance(context);
	}

	public static synchronized StepHistoryStore getInstance(Context context) {
		if (instance == null) {
			instance = new StepHistoryStore(context);
		}
		return instance;
	}

	public void syncHistory(String memberId) {
		requests.send("dekaron_service/get_history", Collections.singletonMap("memberId", memberId));
	}

	/** Sends the member's most steps of a day ("personal/member_service/update_max_step"). */
	public void saveMaxStep(String memberId, int maxStep) {
		// A map of Object values lets the int maxStep serialize as a JSON number beside the string
		// memberId.
		java.util.Map<String, Object> body = new java.util.HashMap<String, Object>();
		body.put("memberId", memberId);
		body.put("maxStep", maxStep);
		requests.send("personal/member_service/update_max_step", body);
	}
}
