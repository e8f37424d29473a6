/*
 * Reads a weight count straight from the root object's data field, not through the nested data
 * parsing step.
 */
package com.calrovia.component.weightmanager.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 *解析未知体重个数
 */
public class GetUnknownWeightCountResponse extends BaseBusinessLogicResponse {


    private int count;

    @Override
    public void parseRootJSON(JSONObject rootJson) throws ProtocolException {
        try {
            // optInt gives 0 when data is absent or not numeric, so a count of 0 can also mean
            // that no value came back.
            count = rootJson.optInt("data", 0);
        } catch (Exception e) {
        }
        super.parseRootJSON(rootJson);
    }

    public int getCount() {
        return count;
    }

    /**
     * Left empty because the count is already taken from the root object.
     */
    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {

    }
}
