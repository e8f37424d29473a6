/*
 * Hands the whole reply data object to MatchListBean.parseFromJson and keeps the result in
 * matchInfoList, not a nested key. With no data object, the field stays null.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.MatchListBean;
import org.json.JSONObject;

/**
 * 群参加的比赛
 */
public class GetJoinedMatchListResponse extends BaseBusinessLogicResponse {

    public MatchListBean matchInfoList;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        if (jsonData == null) {
            return;
        }
        matchInfoList = MatchListBean.parseFromJson(jsonData);
    }
}
