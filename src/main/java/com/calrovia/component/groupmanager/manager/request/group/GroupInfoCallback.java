/*
 * Answers GroupApi.createGroup with the resulting GroupInfo, or an error message and code.
 */
package com.calrovia.component.groupmanager.manager.request.group;

import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.component.groupmanager.database.module.GroupInfo;

public interface GroupInfoCallback extends LogicCallback {

    void onSuccess(GroupInfo groupInfo);

    void onError(String msg, int errorCode);

}
