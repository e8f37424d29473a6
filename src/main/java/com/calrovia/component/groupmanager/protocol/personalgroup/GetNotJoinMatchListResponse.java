/*
 * Passes the whole reply data object to NotJoinMatchBean.parseFromJson and stores the result in
 * matchInfoList. It mirrors GetJoinedMatchListResponse with a different bean type. A null data
 * object leaves the field null.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.NotJoinMatchBean;
import org.json.JSONObject;

/**
 * 群尚未参加的比赛
 */
public class GetNotJoinMatchListResponse extends BaseBusinessLogicResponse {

    public NotJoinMatchBean matchInfoList;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        if (jsonData == null) {
            return;
        }
        matchInfoList = NotJoinMatchBean.parseFromJson(jsonData);
    }
}
