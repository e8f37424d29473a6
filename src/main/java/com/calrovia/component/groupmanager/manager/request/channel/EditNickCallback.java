/*
 * Reports whether changing a nickname in an enterprise group worked, or why it did not.
 */
package com.calrovia.component.groupmanager.manager.request.channel;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/**
 * 修改企业群中的昵称
 */
public interface EditNickCallback extends LogicCallback {
    void onSuccess();
    void onFail(String msg, int errorCode);
}
