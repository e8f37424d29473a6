/*
 * Reports the outcome of leaving an enterprise group: success, or a failure message and code.
 */
package com.calrovia.component.groupmanager.manager.delegate.enterprise;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/**
 * 退出企业群
 */
public interface ExitEnterpriseGroupCallback extends LogicCallback {
    void onSuccess();
    void onFail(String msg, int errorCode);
}
