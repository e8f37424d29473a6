/*
 * Reads the list array from the reply body and parses it into Device entities via fastjson.
 */
package com.calrovia.component.devicemanager.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.devicemanager.database.entity.Device;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetUsedDevicesResponse extends BaseBusinessLogicResponse {

    List<Device> deviceList;

    @Override
    protected void parseJsonData(JSONObject object) throws ProtocolException {
        // optJSONArray yields null when list is absent or is not an array, and deviceList then
        // stays null rather than empty. The body itself must be non-null.
        JSONArray arrayList = object.optJSONArray("list");
        if (arrayList != null) {
            deviceList =  JSON.parseArray(arrayList.toString(),Device.class);
        }
    }

    public List<Device> getDeviceList() {
        return deviceList;
    }
}
