/*
 * Reports whether liking an entry in an enterprise group ranking worked, or gives an error message
 * and code.
 */
package com.calrovia.component.groupmanager.manager.delegate.enterprise;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/**
 * 企业群排行点赞
 */
public interface EnterpriseThumbTopListCallback extends LogicCallback {
    void onSuccess();
    void onError(String msg, int errorCode);
}
