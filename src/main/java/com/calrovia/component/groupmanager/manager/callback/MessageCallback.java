/*
 * Hands a received message to a listener, with a flag telling whether it came only from local
 * data.
 */
package com.calrovia.component.groupmanager.manager.callback;

import com.calrovia.businesslogic.base.model.CommonMessageInfo;

public interface MessageCallback {

    public void onMessageReceived(CommonMessageInfo commonMessageInfo, boolean isJustFromLocal);
}
