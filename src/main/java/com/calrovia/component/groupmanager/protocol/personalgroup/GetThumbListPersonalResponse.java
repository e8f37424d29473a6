/*
 * Reads the reply's pageList array into list, mapping each JSON object to a TopListThumbInfo with
 * Gson through its string form. Non-object entries and null results are skipped, so a missing
 * array or data object leaves list empty.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.TopListThumbInfo;
import com.google.gson.Gson;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 给某成员点赞的人
 */
public class GetThumbListPersonalResponse extends BaseBusinessLogicResponse {

    public ArrayList<TopListThumbInfo> list = new ArrayList<TopListThumbInfo>();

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
                // Each entry goes through its own Gson round trip. A field whose JSON type does
                // not fit TopListThumbInfo makes Gson throw JsonSyntaxException, which stops the
                // loop partway.
                TopListThumbInfo item = new Gson().fromJson(array.optJSONObject(i).toString(), TopListThumbInfo.class);
                if (item != null) {
                    list.add(item);
                }
            }
        }
    }
}
