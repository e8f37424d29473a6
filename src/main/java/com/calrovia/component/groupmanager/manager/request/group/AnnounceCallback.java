/*
 * Answers GroupApi.sendGroupAnnounceMent with a plain sent call, or a failure message with code.
 */
package com.calrovia.component.groupmanager.manager.request.group;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

public interface AnnounceCallback extends LogicCallback {

    void onAnnouncementSent();

    void onAnnouncementSendFailed(String msg, int errorCode);

}
