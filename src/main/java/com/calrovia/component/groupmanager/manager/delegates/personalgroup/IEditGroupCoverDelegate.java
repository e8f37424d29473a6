/*
 * Callback for changing a group's cover: success carries nothing, failure gives a message and an
 * error code.
 */
package com.calrovia.component.groupmanager.manager.delegates.personalgroup;

import com.calrovia.commonlogic.logicmanager.IBaseLogicManagerDelegate;

public interface IEditGroupCoverDelegate extends IBaseLogicManagerDelegate {
    void onEditGroupCoverSuccess();

    void onEditGroupCoverFailed(String message, int errorCode);
}
