/*
 * Parses the reply body into a MatchingWifi bean through fastjson and exposes it via
 * getMatchingWifi.
 */
package com.calrovia.component.devicemanager.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.devicemanager.net.bean.MatchingWifi;

import org.json.JSONObject;

public class MatchingWifiResponse extends BaseBusinessLogicResponse {

    private MatchingWifi matchingWifi;

    @Override
    protected void parseJsonData(JSONObject object) throws ProtocolException {
        // A null body leaves matchingWifi null, so callers get null rather than a bean whose
        // wifiConfigType is 0.
        if (object == null)
            return;
        matchingWifi =  JSON.parseObject(object.toString(),MatchingWifi.class);
    }

    public MatchingWifi getMatchingWifi() {
        return matchingWifi;
    }
}
