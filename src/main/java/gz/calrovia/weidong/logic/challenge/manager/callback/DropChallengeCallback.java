/*
 * Result of quitting a challenge, returning the dropped record on success.
 */
package gz.calrovia.weidong.logic.challenge.manager.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRecord;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRule;

import java.util.List;

/**
 * Callback of quitting a joined challenge.
 */
public interface DropChallengeCallback extends LogicCallback {
	void onDropSuccess(ChallengeRecord challengeRecord);

	/**
	 * Takes the message before the code, unlike AppRequestCallback.
	 */
	void onDropError(String message, int errorCode);
}
