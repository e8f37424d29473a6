/*
 * Collects the objects in the reply's pageList array into list as GroupInfo entries from
 * GroupInfo.parseFromJson, the same parser JoinPersonalGroupResponse uses for one group.
 * Non-object entries and null parses are skipped, and a missing array or data object leaves list
 * empty.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.GroupInfo;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 搜索到的群
 */
public class SearchGroupResponse extends BaseBusinessLogicResponse {

    public ArrayList<GroupInfo> list = new ArrayList<GroupInfo>();

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        if (jsonData == null) {
            return;
        }
        JSONArray array = jsonData.optJSONArray("pageList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Example: a pageList of [{...}, 5, {...}] gives at most two entries.
                if (array.optJSONObject(i) == null) {
                    continue;
                }
                GroupInfo item = GroupInfo.parseFromJson(array.optJSONObject(i));
                if (item != null) {
                    list.add(item);
                }
            }
        }
    }
}
