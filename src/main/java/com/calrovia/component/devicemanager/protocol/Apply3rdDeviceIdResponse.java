package com.calrovia.component.devicemanager.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * The device id the server gave the device, and its mac.
 */
public class Apply3rdDeviceIdResponse extends BaseBusinessLogicResponse {

    private String deviceId;
    private String mac;

    /**
     * A null body leaves both null.
     */
    @Override
    protected void parseJsonData(JSONObject object) throws ProtocolException {
        if (object == null)
            return;
        deviceId = object.optString("deviceId", null);
        mac = object.optString("mac", null);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getMac() {
        return mac;
    }
}
