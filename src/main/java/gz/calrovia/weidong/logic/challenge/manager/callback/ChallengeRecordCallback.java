package gz.calrovia.weidong.logic.challenge.manager.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRecord;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRule;

import java.util.List;

/**
 * Callback of one joined challenge looked up by its record id.
 */
public interface ChallengeRecordCallback extends LogicCallback {
	void onChallengeLoaded(ChallengeRule challengeRule, ChallengeRecord challengeRecord);

	void onError(String message, int errorCode);
}
