/*
 * Reads the newly created group by handing the whole reply payload to GroupInfo.parseFromJson.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.GroupInfo;
import org.json.JSONObject;

/**
 * 新建的群
 */
public class CreateGroupResponse extends BaseBusinessLogicResponse {

    public GroupInfo groupInfo;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        // A null payload returns early, leaving groupInfo null, which callers must handle.
        if (jsonData == null) {
            return;
        }
        groupInfo = GroupInfo.parseFromJson(jsonData);
    }
}
