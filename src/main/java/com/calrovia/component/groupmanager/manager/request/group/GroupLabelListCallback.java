/*
 * Receives the labels a group can choose from, as strings, or an error message and code.
 */
package com.calrovia.component.groupmanager.manager.request.group;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import java.util.List;

/**
 * 可选的群标签
 */
public interface GroupLabelListCallback extends LogicCallback {
    void onSuccess(List<String> labels);
    void onError(String msg, int errorCode);
}
