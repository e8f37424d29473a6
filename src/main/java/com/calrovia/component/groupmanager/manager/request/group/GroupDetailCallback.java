/*
 * Answers GroupApi.getGroupInfoByServiceId with a GroupInfoDetail on success, or an error message
 * and code.
 */
package com.calrovia.component.groupmanager.manager.request.group;

import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.component.groupmanager.database.module.GroupInfoDetail;

public interface GroupDetailCallback extends LogicCallback {

    void onSuccess(GroupInfoDetail detail);

    void onGroupDetailError(String msg, int errorCode);

}
