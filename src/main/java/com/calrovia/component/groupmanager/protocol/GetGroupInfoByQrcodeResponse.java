/*
 * Parses the group found for a scanned QR code: a type value, plus a personal group under the
 * group key or an enterprise group under the enterpriseGroup key.
 */
package com.calrovia.component.groupmanager.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.EnterpriseGroupInfo;
import com.calrovia.component.groupmanager.database.module.GroupInfo;
import org.json.JSONObject;

/**
 * 二维码对应的群：groupType 1 为个人群（group），2 为企业群（enterpriseGroup）
 */
public class GetGroupInfoByQrcodeResponse extends BaseBusinessLogicResponse {

    public int groupType;
    public GroupInfo groupInfo;
    public EnterpriseGroupInfo mEnterpriseGroupInfo;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        // A null body leaves every field at its default, so groupType stays 0 and both infos stay
        // null.
        if (jsonData == null) {
            return;
        }
        // optInt yields 0 when groupType is missing.
        groupType = jsonData.optInt("groupType");
        JSONObject group = jsonData.optJSONObject("group");
        // Each info is parsed only if its key holds an object, so callers should check groupType
        // and null before using either one.
        if (group != null) {
            groupInfo = GroupInfo.parseFromJson(group);
        }
        JSONObject enterpriseGroup = jsonData.optJSONObject("enterpriseGroup");
        if (enterpriseGroup != null) {
            mEnterpriseGroupInfo = EnterpriseGroupInfo.parseJson(enterpriseGroup);
        }
    }
}
