/*
 * Callback through which a push centre hands over one BasePushMessage per call.
 */
package com.calrovia.ble.business.push;

import com.calrovia.ble.business.push.msg.BasePushMessage;

public abstract interface INewPushMessageListener {
	
	public abstract void onPushMessageNotify( BasePushMessage pushMessage);

}
