/*
 * Parses a timestamp-based group message query into a message list plus the first and last
 * timestamps the server returns. Each element of "groupMessages" is converted with Gson and passed
 * through changeProperty before it is stored. When "groupMessages" is absent the method returns
 * early, so the list stays null and both timestamps stay 0.
 */
package com.calrovia.component.groupmanager.protocol;

import android.util.Log;

import com.google.gson.Gson;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.GroupMessageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryGroupMessageByTsResponse extends BaseBusinessLogicResponse {

    private List<GroupMessageInfo> mGroupMessageInfoList;
    private long mFirstTs;
    private long mLastTs;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {

        Log.i("GroupLog", "QueryGroupMessageByTsResponse parseJsonData jsonData = " + jsonData);
        JSONArray groupMessages = jsonData.optJSONArray("groupMessages");
        if (groupMessages == null) {
            return;
        }

        // The list is created only once the array exists, so getGroupMessageInfoList returns null
        // for a response without it and an empty list for an empty array.
        mGroupMessageInfoList = new ArrayList<>();

        int size = groupMessages.length();
        for (int i = 0; i < size; i++) {
            JSONObject message = groupMessages.optJSONObject(i);
            Gson gson = new Gson();
            GroupMessageInfo groupMessageInfo = gson.fromJson(message.toString(), GroupMessageInfo.class);
            if (groupMessageInfo != null) {
                // Every message in the list has had changeProperty applied before being added.
                groupMessageInfo.changeProperty();
                mGroupMessageInfoList.add(groupMessageInfo);
            }

        }

        // optLong returns 0 when a key is missing, so a response with messages but no "firstTs"
        // still yields 0.
        mFirstTs = jsonData.optLong("firstTs");
        mLastTs = jsonData.optLong("lastTs");
    }

    public List<GroupMessageInfo> getGroupMessageInfoList() {
        return mGroupMessageInfoList;
    }

    public void setGroupMessageInfoList(List<GroupMessageInfo> groupMessageInfoList) {
        mGroupMessageInfoList = groupMessageInfoList;
    }

    public long getFirstTs() {
        return mFirstTs;
    }

    public long getLastTs() {
        return mLastTs;
    }
}
