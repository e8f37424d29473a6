/*
 * Fills list with ContestInfo objects parsed one by one from the reply's pageList array. Order is
 * kept and unusable entries are left out.
 */
package com.calrovia.component.groupmanager.protocol.enterprisegroup;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.ContestInfo;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 企业群比赛列表
 */
public class GetContestListResponse extends BaseBusinessLogicResponse {

    public ArrayList<ContestInfo> list = new ArrayList<ContestInfo>();

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        // On a null payload, list stays as the empty list made at construction, never null.
        if (jsonData == null) {
            return;
        }
        // A pageList key that is absent or holds a non-array makes optJSONArray return null, so
        // nothing is added.
        JSONArray array = jsonData.optJSONArray("pageList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Non-object elements such as numbers or strings are passed over, and so is any
                // element for which ContestInfo.parseFromJson returns null.
                if (array.optJSONObject(i) == null) {
                    continue;
                }
                ContestInfo item = ContestInfo.parseFromJson(array.optJSONObject(i));
                if (item != null) {
                    list.add(item);
                }
            }
        }
    }
}
