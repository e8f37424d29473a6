/*
 * Reports a group rename by passing back the new name, or an error message and code.
 */
package com.calrovia.component.groupmanager.manager.request.group;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/**
 * 修改群名
 */
public interface GroupNameCallback extends LogicCallback {
    void onSuccess(String name);
    void onError(String msg, int errorCode);
}
