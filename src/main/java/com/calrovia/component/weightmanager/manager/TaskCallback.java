/*
 * Reports a task's outcome: onCompleted with no data, or onFail with a code and message.
 */
package com.calrovia.component.weightmanager.manager;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/**
 * callback class for operation task.
 */
public interface TaskCallback extends LogicCallback {
    void onCompleted();

    void onFail(int code, String msg);

}
