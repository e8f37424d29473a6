/*
 * Reads the joined group from the reply. The whole payload, not a nested key, is handed to
 * GroupInfo.parseFromJson, and the result is stored in groupInfo.
 */
package com.calrovia.component.groupmanager.protocol.enterprisegroup;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.GroupInfo;
import org.json.JSONObject;

/**
 * 加入的企业群（带频道）
 */
public class JoinEnterpriseGroupResponse extends BaseBusinessLogicResponse {

    public GroupInfo groupInfo;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        // With a null payload groupInfo stays null, so callers must check it before use.
        if (jsonData == null) {
            return;
        }
        groupInfo = GroupInfo.parseFromJson(jsonData);
    }
}
