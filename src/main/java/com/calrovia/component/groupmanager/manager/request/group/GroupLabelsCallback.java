/*
 * Reports a group label edit by passing back the resulting labels, or an error message and code.
 */
package com.calrovia.component.groupmanager.manager.request.group;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import java.util.List;

/**
 * 修改群标签
 */
public interface GroupLabelsCallback extends LogicCallback {
    void onSuccess(List<String> labels);
    void onError(String msg, int errorCode);
}
