/*
 * Answers GroupApi.editGroupCover through generic onSuccess and onError methods.
 */
package com.calrovia.component.groupmanager.manager.request.group;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

public interface EditCoverCallback extends LogicCallback {

    void onSuccess();

    void onError(String msg, int errorCode);

}
