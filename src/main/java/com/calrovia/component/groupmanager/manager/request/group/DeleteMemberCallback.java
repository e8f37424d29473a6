/*
 * Answers GroupApi.deleteMember with success carrying no data, or an error message and code.
 */
package com.calrovia.component.groupmanager.manager.request.group;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

public interface DeleteMemberCallback extends LogicCallback {

    void onDeleteMemberSuccess();

    void onDeleteMemberError(String msg, int errorCode);

}
