/*
 * Callback for leaving a personal group: success has no payload, failure an error message and
 * code.
 */
package com.calrovia.component.groupmanager.manager.delegates.personalgroup;

import com.calrovia.commonlogic.logicmanager.IBaseLogicManagerDelegate;

public interface IExitPersonalGroupDelegate extends IBaseLogicManagerDelegate {
    void onExitGroupSuccess();

    void onExitGroupFailed(String errMsg, int errCode);
}
