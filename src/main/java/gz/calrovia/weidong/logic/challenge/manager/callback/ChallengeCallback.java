/*
 * Result of the history challenge page, giving both the records and the rules.
 */
package gz.calrovia.weidong.logic.challenge.manager.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRecord;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRule;

import java.util.List;

/**
 * Callback of the history challenge page request.
 */
public interface ChallengeCallback extends LogicCallback {
	void onChallengeLoaded(List<ChallengeRecord> records, List<ChallengeRule> rules);

	/**
	 * Takes the message before the code, the reverse of AppRequestCallback.onFailure.
	 */
	void onLoadFailed(String message, int errorCode);
}
