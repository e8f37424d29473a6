/*
 * Reports a group intro edit by passing back the saved intro text, or an error.
 */
package com.calrovia.component.groupmanager.manager.request.group;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/**
 * 修改群介绍
 */
public interface GroupIntroCallback extends LogicCallback {
    void onSuccess(String intro);
    void onError(String msg, int errorCode);
}
