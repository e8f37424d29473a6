package com.calrovia.component.groupmanager.manager.request.group;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/**
 * 设置群是否私密
 */
public interface GroupPrivacyCallback extends LogicCallback {
    void onSuccess(boolean isPrivate);
    void onError(String msg, int errorCode);
}
