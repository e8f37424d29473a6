/*
 * Turns a group-member page reply into a GroupMemberPageInfo with Gson, using the data object's
 * string form. When the parsed group id is zero or negative, it takes the group id from the
 * request that produced this reply.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.GroupMemberPageInfo;
import com.google.gson.Gson;
import org.json.JSONObject;

/**
 * 群成员的一页
 */
public class GetGroupMembersResponse extends BaseBusinessLogicResponse {

    public GroupMemberPageInfo mMemberPageInfo;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        if (jsonData == null) {
            return;
        }
        mMemberPageInfo = new Gson().fromJson(jsonData.toString(), GroupMemberPageInfo.class);
        // Example: a reply with groupId 0 for a request whose groupid is 1200 ends with
        // getGroupId() returning 1200.
        if (mMemberPageInfo != null && mMemberPageInfo.getGroupId() <= 0) {
            mMemberPageInfo.setGroupId(((GetGroupMembersRequest) getmRequest()).groupid);
        }
    }
}
