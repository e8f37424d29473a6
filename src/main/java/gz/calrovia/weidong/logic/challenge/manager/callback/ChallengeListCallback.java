/*
 * Contract for receiving the outcome of a challenge-list load: on success onListLoaded gets four
 * lists together (store-linked records, plain records, activity rules and other rules), otherwise
 * onError gets a message and a numeric error code.
 */
package gz.calrovia.weidong.logic.challenge.manager.callback;

import gz.calrovia.weidong.logic.challenge.database.module.BusinessChallengeRecord;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRecord;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRule;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import java.util.List;

/**
 * 挑战列表回调
 */

public interface ChallengeListCallback extends LogicCallback {

	/**
	 * 挑战列表回调
	 * 
	 * @param businessChallengeRecords
	 *            带门店的挑战
	 * @param records
	 *            普通挑战
	 * @param activityChallengeRules
	 * @param challengeRules
	 */
	public void onListLoaded(List<BusinessChallengeRecord> businessChallengeRecords, List<ChallengeRecord> records, List<ChallengeRule> activityChallengeRules, List<ChallengeRule> challengeRules);

	public void onError(String message, int errorCode);
}
