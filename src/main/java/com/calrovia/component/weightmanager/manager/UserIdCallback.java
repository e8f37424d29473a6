/*
 * Returns a long user id on success, or an error code and description on failure.
 */
package com.calrovia.component.weightmanager.manager;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

public interface UserIdCallback extends LogicCallback {

    void onSuccess(long userId);

    void onFailed(int errorCode, String description);
}
