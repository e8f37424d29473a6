/*
 * Parses the reply body into a GetMatchingWifiInfo bean, whose wifiStatus codes are defined as
 * constants in that bean, and exposes it by getter.
 */
package com.calrovia.component.devicemanager.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.devicemanager.net.bean.GetMatchingWifiInfo;

import org.json.JSONObject;

public class GetMatchingWifiInfoResponse extends BaseBusinessLogicResponse {

    private GetMatchingWifiInfo matchingWifiInfo;

    @Override
    protected void parseJsonData(JSONObject object) throws ProtocolException {
        // A null body skips parsing, so getMatchingWifiInfo returns null rather than a bean with
        // status 0.
        if (object == null)
            return;
        matchingWifiInfo =  JSON.parseObject(object.toString(),GetMatchingWifiInfo.class);
    }

    public GetMatchingWifiInfo getMatchingWifiInfo() {
        return matchingWifiInfo;
    }
}
