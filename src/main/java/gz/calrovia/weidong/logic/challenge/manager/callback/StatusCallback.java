/*
 * Callback that delivers a parsed ChallengeSummary through onStatusLoaded, or a failure message
 * and error code through onError.
 */
package gz.calrovia.weidong.logic.challenge.manager.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import gz.calrovia.weidong.logic.challenge.summary.ChallengeSummary;

/**
 * 挑战状态回调
 */

public interface StatusCallback extends LogicCallback {

	public void onStatusLoaded(ChallengeSummary status);

    
	public void onError(String message, int errorCode);
}
