/*
 * Reports a challenge result as an int queue value and a reward flag through onResult, or a
 * failure through onError.
 */
package gz.calrovia.weidong.logic.challenge.manager.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/**
 * 挑战状态回调
 *
 */
public interface ResultCallback extends LogicCallback{
	/**
	 *  挑战状态回调
     */
	public void onResult(int justInQueue, boolean isNeedToReward);
	public void onError(String message, int errorCode);

}
