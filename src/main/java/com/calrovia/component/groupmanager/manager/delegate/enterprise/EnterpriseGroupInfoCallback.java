/*
 * Receives the enterprise groups read locally, through one success method with no error path.
 */
package com.calrovia.component.groupmanager.manager.delegate.enterprise;

import com.calrovia.component.groupmanager.database.module.EnterpriseGroupInfo;

import java.util.List;

/**
 * 本地的企业群
 */
public interface EnterpriseGroupInfoCallback {
    void onSuccess(List<EnterpriseGroupInfo> groups);
}
