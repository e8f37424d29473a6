/*
 * Callback for renaming a group: success hands back the name string, failure a message and an
 * error code.
 */
package com.calrovia.component.groupmanager.manager.delegates.personalgroup;

import com.calrovia.commonlogic.logicmanager.IBaseLogicManagerDelegate;

public interface IEditGroupNameDelegate extends IBaseLogicManagerDelegate {
    void onEditGroupNameSuccess(String name);

    void onEditGroupNameFailed(String message, int errorCode);
}
