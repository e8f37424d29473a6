/*
 * Binds a claimed contest award reply onto AwardInfo with Gson, using the whole payload as the
 * source object.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.AwardInfo;
import com.google.gson.Gson;
import org.json.JSONObject;

/**
 * 领取到的比赛奖励
 */
public class GetGainAwardResponse extends BaseBusinessLogicResponse {

    public AwardInfo awardInfo;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        if (jsonData == null) {
            return;
        }
        // The payload is written back to JSON text so that Gson can bind it by field name. Keys
        // without a matching AwardInfo field are ignored, and a null payload leaves awardInfo
        // null.
        awardInfo = new Gson().fromJson(jsonData.toString(), AwardInfo.class);
    }
}
