/*
 * Callback for editing a group introduction: success hands back the introduction string, failure a
 * message and an error code.
 */
package com.calrovia.component.groupmanager.manager.delegates.personalgroup;

import com.calrovia.commonlogic.logicmanager.IBaseLogicManagerDelegate;

public interface IEditGroupIntroDelegate extends IBaseLogicManagerDelegate {
    void onEditGroupIntroSuccess(String introduction);

    void onEditGroupIntroFailed(String message, int errorCode);
}
