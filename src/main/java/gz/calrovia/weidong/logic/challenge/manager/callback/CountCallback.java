/*
 * Callback for the cumulative challenge sign-up count: onCountLoaded receives the number,
 * onCountError a message and error code.
 */
package gz.calrovia.weidong.logic.challenge.manager.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/**
 * 累计报名数量回调
 */

public interface CountCallback extends LogicCallback {

	/**
	 * 回调返回累计挑战报名数量
	 * 
	 * @param count
	 */
	public void onCountLoaded(int count);

	public void onCountError(String message, int errorCode);
}
