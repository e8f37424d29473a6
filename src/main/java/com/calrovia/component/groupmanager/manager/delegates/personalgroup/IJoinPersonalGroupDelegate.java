/*
 * Callback for joining a personal group: success passes the isAddNow flag and a lastUpdateTime
 * value, failure a message and an error code.
 */
package com.calrovia.component.groupmanager.manager.delegates.personalgroup;

import com.calrovia.commonlogic.logicmanager.IBaseLogicManagerDelegate;

public interface IJoinPersonalGroupDelegate extends IBaseLogicManagerDelegate
{
    void onJoinGroupSuccess(boolean isAddNow, long lastUpdateTime);
    void onJoinGroupFaild(String msg, int errCode);
}
