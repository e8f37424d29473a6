/*
 * Result of looking up a single challenge rule by its id.
 */
package gz.calrovia.weidong.logic.challenge.manager.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRecord;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRule;

import java.util.List;

/**
 * Callback of a challenge rule looked up by id.
 */
public interface ChallengeDetailCallback extends LogicCallback {
	void onRuleLoaded(ChallengeRule challengeRule);

	/**
	 * Takes the message before the code, unlike AppRequestCallback.
	 */
	void onRuleError(String message, int errorCode);
}
