/*
 * Parses the reply body into a FirmwareInfo bean via fastjson, turning the org.json object into a
 * string first, and exposes it through getFirmwareInfo.
 */
package com.calrovia.component.devicemanager.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.devicemanager.bean.FirmwareInfo;

import org.json.JSONObject;

public class GetLastFirmwareResponse extends BaseBusinessLogicResponse {

    FirmwareInfo info;
    @Override
    protected void parseJsonData(JSONObject object) throws ProtocolException {
        // A null body leaves info null.
        if (object == null)
            return;
        info = JSON.parseObject(object.toString(),FirmwareInfo.class);
    }

    public FirmwareInfo getFirmwareInfo() {
        return info;
    }
}
