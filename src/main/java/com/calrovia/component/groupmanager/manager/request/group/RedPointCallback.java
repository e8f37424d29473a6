/*
 * Answers GroupCenterApi.checkRedPoint with a single boolean and has no error method.
 */
package com.calrovia.component.groupmanager.manager.request.group;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

public interface RedPointCallback extends LogicCallback {

    void onResult(boolean isHave);

}
