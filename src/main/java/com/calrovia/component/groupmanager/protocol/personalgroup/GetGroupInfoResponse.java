/*
 * Builds a group's detail from two parts of the reply: the nested group object and the matchList
 * array. Both are wrapped in one GroupInfoDetail.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.GroupInfo;
import com.calrovia.component.groupmanager.database.module.GroupInfoDetail;
import com.calrovia.component.groupmanager.database.module.MatchInfoDetail;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 群详情
 */
public class GetGroupInfoResponse extends BaseBusinessLogicResponse {

    public GroupInfoDetail groupInfoDetail;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        // A null payload leaves groupInfoDetail null instead of wrapping empty parts.
        if (jsonData == null) {
            return;
        }
        // Matches are gathered first, so that the finished list can be passed to the
        // GroupInfoDetail constructor in a single step.
        List<MatchInfoDetail> matchList = new ArrayList<MatchInfoDetail>();
        // When matchList is missing or not an array, matchList stays empty but is still passed on,
        // never null.
        JSONArray array = jsonData.optJSONArray("matchList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Non-object elements are skipped, and so is any element that
                // MatchInfoDetail.parseFromJson turns into null. For example, [{..}, null, {..}]
                // gives at most two matches.
                if (array.optJSONObject(i) == null) {
                    continue;
                }
                MatchInfoDetail item = MatchInfoDetail.parseFromJson(array.optJSONObject(i));
                if (item != null) {
                    matchList.add(item);
                }
            }
        }
        // optJSONObject yields null when the group key is absent or not an object, and that null
        // is passed straight to GroupInfo.parseFromJson.
        groupInfoDetail = new GroupInfoDetail(GroupInfo.parseFromJson(jsonData.optJSONObject("group")), matchList);
    }
}
