/*
 * Parses the reply body into a Device entity via fastjson and exposes it through getDevice.
 */
package com.calrovia.component.devicemanager.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.devicemanager.database.entity.Device;

import org.json.JSONObject;

public class GetDeviceByQrcodeResponse extends BaseBusinessLogicResponse {

    Device device;

    @Override
    protected void parseJsonData(JSONObject object) throws ProtocolException {
        // Expects a non-null body, since toString is called on it directly; a null one throws
        // NullPointerException.
        device = JSON.parseObject(object.toString(),Device.class);
    }

    public Device getDevice() {
        return device;
    }
}
