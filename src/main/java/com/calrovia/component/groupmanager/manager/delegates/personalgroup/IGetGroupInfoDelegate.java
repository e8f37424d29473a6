/*
 * Callback for fetching one group's details: it receives a GroupInfo on success, or a message and
 * error code on failure.
 */
package com.calrovia.component.groupmanager.manager.delegates.personalgroup;

import com.calrovia.commonlogic.logicmanager.IBaseLogicManagerDelegate;
import com.calrovia.component.groupmanager.database.module.GroupInfo;

public interface IGetGroupInfoDelegate extends IBaseLogicManagerDelegate {
    void onGetGroupInfoSuccess(GroupInfo groupInfo);

    void onGetGroupInfoFaild(String msg, int errCode);
}
