/*
 * Answers ChannelApi.joinEnterpriseGroup with a GroupInfo on success, or an error message with
 * code.
 */
package com.calrovia.component.groupmanager.manager.request.channel;

import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.component.groupmanager.database.module.GroupInfo;

public interface EnterpriseJoinCallback extends LogicCallback {

    void onSuccess(GroupInfo groupInfo);

    void onJoinGroupError(String msg, int errorCode);

}
