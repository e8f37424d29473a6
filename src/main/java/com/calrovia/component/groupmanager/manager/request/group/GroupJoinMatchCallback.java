/*
 * Reports whether a group's sign-up for a match succeeded, or the error message and code.
 */
package com.calrovia.component.groupmanager.manager.request.group;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/**
 * 群报名参加比赛
 */
public interface GroupJoinMatchCallback extends LogicCallback {
    void onSuccess();
    void onFail(String msg, int errorCode);
}
