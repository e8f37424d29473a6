/*
 * Reads isPassed and the nested group object from the reply. groupInfo is built by
 * GroupInfo.parseFromJson only when group is present, so it can stay null while isPassed is set.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.GroupInfo;
import org.json.JSONObject;

/**
 * 加入群的结果：isPassed 为 false 时需群主审核
 */
public class JoinPersonalGroupResponse extends BaseBusinessLogicResponse {

    public GroupInfo groupInfo;
    public boolean isPassed;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        if (jsonData == null) {
            return;
        }
        // optBoolean yields false when the key is missing or its value cannot be read as a
        // boolean.
        isPassed = jsonData.optBoolean("isPassed");
        JSONObject group = jsonData.optJSONObject("group");
        if (group != null) {
            groupInfo = GroupInfo.parseFromJson(group);
        }
    }
}
