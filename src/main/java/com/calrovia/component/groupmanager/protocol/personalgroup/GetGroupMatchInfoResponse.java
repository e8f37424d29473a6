/*
 * Reads one group match's detail by handing the whole reply payload to
 * GroupMatchDetailInfo.parseFromJson.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.GroupMatchDetailInfo;
import org.json.JSONObject;

/**
 * 群比赛详情
 */
public class GetGroupMatchInfoResponse extends BaseBusinessLogicResponse {

    public GroupMatchDetailInfo matchDetailInfo;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        // A null payload returns early, and matchDetailInfo stays null for callers to check.
        if (jsonData == null) {
            return;
        }
        matchDetailInfo = GroupMatchDetailInfo.parseFromJson(jsonData);
    }
}
