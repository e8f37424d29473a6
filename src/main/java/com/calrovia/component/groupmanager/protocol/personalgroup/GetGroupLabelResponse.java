/*
 * Copies the reply's labels array into mLabels as strings, keeping the same order.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 可选的群标签
 */
public class GetGroupLabelResponse extends BaseBusinessLogicResponse {

    public List<String> mLabels = new ArrayList<String>();

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        // With a null payload, mLabels stays the empty list made at construction.
        if (jsonData == null) {
            return;
        }
        JSONArray array = jsonData.optJSONArray("labels");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Every element is added through optString, so nothing is skipped. Non-string
                // values are turned into text rather than dropped, unlike the object lists parsed
                // elsewhere.
                mLabels.add(array.optString(i));
            }
        }
    }
}
