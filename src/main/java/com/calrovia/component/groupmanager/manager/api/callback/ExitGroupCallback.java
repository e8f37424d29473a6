package com.calrovia.component.groupmanager.manager.api.callback;

import com.calrovia.component.groupmanager.manager.delegate.enterprise.ExitEnterpriseGroupCallback;

/**
 * 退出企业群的结果（即 ExitEnterpriseGroupCallback）
 */
public interface ExitGroupCallback extends ExitEnterpriseGroupCallback {
}
