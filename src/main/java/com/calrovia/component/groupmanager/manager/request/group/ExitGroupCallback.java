/*
 * Serves both exitPersonalGroup and ownerExitPersonalGroup, so onSuccess alone cannot show which
 * call succeeded.
 */
package com.calrovia.component.groupmanager.manager.request.group;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

public interface ExitGroupCallback extends LogicCallback {

    void onSuccess();

    void onError(String msg, int errorCode);

}
