/*
 * Maps the reply data object onto one GroupRankPageInfo page with Gson through its string form,
 * exactly as GetMonthRankPageResponse does. A null data object leaves mGroupRankPageInfo null.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.GroupRankPageInfo;
import com.google.gson.Gson;
import org.json.JSONObject;

/**
 * 群排行的一页
 */
public class GetWeekRankPageResponse extends BaseBusinessLogicResponse {

    public GroupRankPageInfo mGroupRankPageInfo;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        if (jsonData == null) {
            return;
        }
        mGroupRankPageInfo = new Gson().fromJson(jsonData.toString(), GroupRankPageInfo.class);
    }
}
