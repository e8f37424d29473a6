/*
 * Builds a request for group messages by their IDs, sending the list as a JSON array under
 * "msgIdList".
 */
package com.calrovia.component.groupmanager.protocol;

import com.google.gson.Gson;
import com.calrovia.commonlogic.config.AppConfig;

import java.util.List;

import org.json.JSONArray;

public class SyncNewGroupMessageRequest extends BaseGroupRequest {

    private final static String PARAM_MSG_ID_LIST = "msgIdList";

    public SyncNewGroupMessageRequest(List<Long> msgIdList) {
        setmMethod(1);

        try {
            // Gson turns the IDs into JSON text, so [3, 7] becomes "[3,7]", which JSONArray then
            // parses back. If either step throws, the parameter is left out and the request is
            // sent without it.
            String groupMessageListStr = new Gson().toJson(msgIdList);
            addValue(PARAM_MSG_ID_LIST, new JSONArray(groupMessageListStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getUrl() {
        // Developer builds use a fixed development endpoint instead of the inherited URL.
        if (AppConfig.isDeveloperEnvironment) {
            return "http://203.0.113.1:8080/MyMavenTest/personalgroup_service/personalGroup/qryGroupMessagesByIds";
        }
        return super.getUrl();
    }
}
