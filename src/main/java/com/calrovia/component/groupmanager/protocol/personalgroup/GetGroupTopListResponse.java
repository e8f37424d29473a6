/*
 * Collects the objects in the reply's pageList array into list, as TopListInfo entries built by
 * TopListInfo.parseFromJson. A missing data object or missing array leaves list empty. Entries
 * that are not JSON objects, or that parse to null, are dropped, so list can be shorter than the
 * array.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.TopListInfo;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 群步数排行
 */
public class GetGroupTopListResponse extends BaseBusinessLogicResponse {

    /**
     * Starts out as an empty list, so callers can iterate it even when parsing adds nothing.
     */
    public ArrayList<TopListInfo> list = new ArrayList<TopListInfo>();

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        if (jsonData == null) {
            return;
        }
        JSONArray array = jsonData.optJSONArray("pageList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                if (array.optJSONObject(i) == null) {
                    continue;
                }
                TopListInfo item = TopListInfo.parseFromJson(array.optJSONObject(i));
                if (item != null) {
                    list.add(item);
                }
            }
        }
    }
}
