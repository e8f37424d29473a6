/*
 * Callback for group creation: it receives the resulting GroupInfo on success, or a message and
 * error code on failure.
 */
package com.calrovia.component.groupmanager.manager.delegates.personalgroup;

import com.calrovia.commonlogic.logicmanager.IBaseLogicManagerDelegate;
import com.calrovia.component.groupmanager.database.module.GroupInfo;

public interface ICreateGroupDelegate extends IBaseLogicManagerDelegate {
    void onCreateGroupSuccess(GroupInfo groupInfo);

    void onCreateGroupFaild(String msg, int errCode);
}
