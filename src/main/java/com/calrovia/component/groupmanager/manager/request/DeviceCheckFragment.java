/*
 * Receives the group found from a scanned QR code, or an error message and code.
 */
package com.calrovia.component.groupmanager.manager.request;

import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.component.groupmanager.database.module.EnterpriseGroupInfo;
import com.calrovia.component.groupmanager.database.module.GroupInfo;

/**
 * 扫描群二维码的结果：groupType 说明是个人群还是企业群
 */
public interface DeviceCheckFragment extends LogicCallback {
    /**
     * groupType tells whether groupInfo or enterpriseGroupInfo describes the scanned group; the
     * other argument may be null.
     */
    void onGroupInfoResult(int groupType, GroupInfo groupInfo, EnterpriseGroupInfo enterpriseGroupInfo);
    void onError(String msg, int errorCode);
}
