/*
 * Reports the group's new private flag after a change, or the failure message and code.
 */
package com.calrovia.component.groupmanager.manager.request.group;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/**
 * 设置群是否私密
 */
public interface GroupPrivacyCallback extends LogicCallback {
    void onPrivacyChanged(boolean isPrivate);
    void onPrivacyEditFailed(String msg, int errorCode);
}
