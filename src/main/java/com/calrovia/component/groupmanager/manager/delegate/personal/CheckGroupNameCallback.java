/*
 * Receives whether a group name is already taken, or an error message and code instead.
 */
package com.calrovia.component.groupmanager.manager.delegate.personal;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/**
 * 群名是否已存在
 */
public interface CheckGroupNameCallback extends LogicCallback {
    void onResult(boolean isExist);
    void onError(String msg, int errorCode);
}
