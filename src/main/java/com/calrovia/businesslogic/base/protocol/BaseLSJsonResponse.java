package com.calrovia.businesslogic.base.protocol;

import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * Reply of a request that needs nothing but the result code: keeps the "data" object as it came.
 */
public class BaseLSJsonResponse extends BaseBusinessLogicResponse {

    private JSONObject data;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        data = jsonData;
    }

    public JSONObject getData() {
        return data;
    }
}
