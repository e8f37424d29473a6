/*
 * Callback for a challenge sign-up: onRecordSaved hands back the saved ChallengeRecord, while
 * onRecordError reports a message and an error code.
 */
package gz.calrovia.weidong.logic.challenge.manager.callback;

import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRecord;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/**
 * 挑战记录回调
 */

public interface RecordCallback extends LogicCallback {
	/**
	 * 挑战报名回调
	 * 
	 * @param record
	 */
	public void onRecordSaved(ChallengeRecord record);

	public void onRecordError(String message, int errorCode);
}
