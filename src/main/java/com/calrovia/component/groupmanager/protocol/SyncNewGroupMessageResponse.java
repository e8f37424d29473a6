/*
 * Parses newly synced group messages from "groupMessages" into GroupMessageInfo objects using
 * Gson. When ConfigDefaults.forceOverride is set, only messages passing checkDataValidity(true)
 * are kept, and a warning is logged if any were dropped. Otherwise every converted message is
 * kept. A missing array leaves the list empty rather than null.
 */
package com.calrovia.component.groupmanager.protocol;

import android.util.Log;

import com.google.gson.Gson;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.config.ConfigDefaults;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.GroupMessageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncNewGroupMessageResponse extends BaseBusinessLogicResponse {

    /**
     * Starts empty, so callers get an empty list rather than null when nothing is parsed.
     */
    private List<GroupMessageInfo> groupMessageInfoList = new ArrayList<>();

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {

        Log.i("GroupLog", "SyncNewGroupMessageResponse parseJsonData jsonData = " + jsonData);
        JSONArray groupMessages = jsonData.optJSONArray("groupMessages");
        if (groupMessages == null) {
            return;
        }

        List<GroupMessageInfo> list = new ArrayList<GroupMessageInfo>();
        int size = groupMessages.length();
        for (int i = 0; i < size; i++) {
            JSONObject message = groupMessages.optJSONObject(i);
            Gson gson = new Gson();
            GroupMessageInfo groupMessageInfo = gson.fromJson(message.toString(), GroupMessageInfo.class);
            if (groupMessageInfo != null) {
                list.add(groupMessageInfo);
            }

        }

        if (ConfigDefaults.forceOverride) {
            for (GroupMessageInfo groupMessageInfo : list) {
                if (groupMessageInfo.checkDataValidity(true)) {
                    // Validated messages are appended to the existing field list, whereas the
                    // unchecked path below replaces it.
                    groupMessageInfoList.add(groupMessageInfo);
                }
            }
            // For example, 4 parsed and 3 valid gives sizes 3 and 4, so the warning is logged.
            if (groupMessageInfoList.size() != list.size()) {
                Log.i("DataCheck", "===SyncNewGroupMessageResponse  parseJsonData  groupMessageInfoList数据异常 ===");
            }
        } else {
            groupMessageInfoList = list;
        }

    }

    public List<GroupMessageInfo> getGroupMessageInfoList() {
        return groupMessageInfoList;
    }

    public void setGroupMessageInfoList(List<GroupMessageInfo> groupMessageInfoList) {
        this.groupMessageInfoList = groupMessageInfoList;
    }


    @Override
    public boolean checkParsingValidly() {
        return super.checkParsingValidly();
    }

}
