/*
 * Delivers the result of GroupCenterApi.requestMyGroupList: the GroupInfo list on success, or a
 * message and error code.
 */
package com.calrovia.component.groupmanager.manager.request;

import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.component.groupmanager.database.module.GroupInfo;

import java.util.List;

public interface MyGroupListCallback extends LogicCallback {

    void onSuccess(List<GroupInfo> infos);

    void onError(String msg, int errorCode);
}
