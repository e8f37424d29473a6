/*
 * Maps the whole reply data object onto a MatchRankList with Gson, by serialising it back to a
 * string first. matchRank stays null when the reply has no data object.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.MatchRankList;
import com.google.gson.Gson;
import org.json.JSONObject;

/**
 * 比赛中各群的排名
 */
public class GetMatchRankListResponse extends BaseBusinessLogicResponse {

    public MatchRankList matchRank;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        if (jsonData == null) {
            return;
        }
        matchRank = new Gson().fromJson(jsonData.toString(), MatchRankList.class);
    }
}
