/*
 * Parses the user's group list response into two public lists. Activity, personal and recommended
 * groups are appended to groupList in that order, and recommended ones are marked with group type
 * 4. Enterprise groups from "egroups" go to mEnterpriseGroupInfos. A null payload or a missing
 * array leaves the matching list empty. Entries that are not objects, or that parse to null, are
 * skipped one at a time.
 */
package com.calrovia.component.groupmanager.protocol;

import com.google.gson.Gson;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.EnterpriseGroupInfo;
import com.calrovia.component.groupmanager.database.module.GroupInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMyGroupListResponse extends BaseBusinessLogicResponse {
    public ArrayList<GroupInfo> groupList = new ArrayList<GroupInfo>();
    public ArrayList<EnterpriseGroupInfo> mEnterpriseGroupInfos = new ArrayList<EnterpriseGroupInfo>();

    @SuppressWarnings("unchecked")
    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        if (jsonData == null)
            return;

        // The call order fixes the list order: for example, 2 activity, 3 personal and 1
        // recommended group land at indices 0–1, 2–4 and 5.
        addGroups(jsonData.optJSONArray("activityGroups"), false);
        addGroups(jsonData.optJSONArray("personalGroups"), false);
        addGroups(jsonData.optJSONArray("recommendGroups"), true);
        addEnterpriseGroups(jsonData.optJSONArray("egroups"));

    }

    // 测试数据
    private void addTest(JSONObject jsonData) {
        JSONArray jsonArray = new JSONArray();

        try {
            EnterpriseGroupInfo e = new EnterpriseGroupInfo();
            e.setGroupId(12345L);
            e.setEnterpriseName("示例科技公司");
            e.setGroupName("示例终端群");
            e.setGroupImg("http://company.example/Public/Home/images/logo.png");
            e.setQuantity(2331);
            e.setIntroduction("公司测试群组");
            String json = new Gson().toJson(e);
            jsonArray.put(json);

            jsonData.put("egroups", jsonArray);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Non-object entries come back null from optJSONObject and are passed over.
     */
    private void addEnterpriseGroups(JSONArray enterpriseGroups) {
        if (enterpriseGroups == null) {
            return;
        }

        JSONObject jsonObject = null;
        EnterpriseGroupInfo group = null;
        for (int i = 0; i < enterpriseGroups.length(); i++) {
            jsonObject = enterpriseGroups.optJSONObject(i);
            if (jsonObject != null) {
                group = EnterpriseGroupInfo.parseJson(jsonObject);
                // Only enterprise groups that parse to an object with a non-null group ID are
                // kept.
                if (group != null && group.getGroupId() != null) {
                    mEnterpriseGroupInfos.add(group);
                }
            }
        }
    }

    /**
     * Parses each array element into a GroupInfo and appends it; isRecommend tags the result as a
     * recommended group before it is stored.
     */
    private void addGroups(JSONArray groups, boolean isRecommend) {
        if (groups == null) {
            return;
        }

        for (int i = 0; i < groups.length(); i++) {
            // The try sits inside the loop, so a JSONException from one non-object element skips
            // only that element.
            try {
                GroupInfo groupInfo = GroupInfo.parseFromJson(groups
                        .getJSONObject(i));

                if (groupInfo != null) {
                    if (isRecommend) {
                        // recommended group type
                        groupInfo.setGrouptype(4);
                    }

                    groupList.add(groupInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean checkParsingValidly() {
        return super.checkParsingValidly();
    }

}
