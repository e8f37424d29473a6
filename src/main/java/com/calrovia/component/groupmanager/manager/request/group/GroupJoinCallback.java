/*
 * Used by GroupApi.joinPersonalGroup; the group id comes back with the flag, and errors go to a
 * separate method.
 */
package com.calrovia.component.groupmanager.manager.request.group;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

public interface GroupJoinCallback extends LogicCallback {

    /**
     * 申请加入小组后的结果返回
     */
    void onResult(boolean isSuccess,long groupId);

    void onJoinGroupError(String msg, int errorCode);
}
