package com.calrovia.businesslogic.abtest.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * Reply to AbTestRequest: the A/B test settings of the user ("data").
 */
public class AbTestResponse extends BaseBusinessLogicResponse {

    private JSONObject abTestData;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        abTestData = jsonData;
    }

    public JSONObject getABTestData() {
        return abTestData;
    }
}
