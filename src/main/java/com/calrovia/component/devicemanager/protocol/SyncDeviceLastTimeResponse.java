/*
 * Parses the reply body into an ActiveDeviceInfo bean via fastjson and keeps it for
 * getActiveDeviceInfo.
 */
package com.calrovia.component.devicemanager.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.devicemanager.bean.ActiveDeviceInfo;

import org.json.JSONObject;

public class SyncDeviceLastTimeResponse  extends BaseBusinessLogicResponse {

    private ActiveDeviceInfo mActiveDeviceInfo;
    @Override
    protected void parseJsonData(JSONObject object) throws ProtocolException {
        // A null body returns before parsing and leaves mActiveDeviceInfo null, so callers of the
        // getter must handle that.
        if (object == null)
            return;
        mActiveDeviceInfo = JSON.parseObject(object.toString(),ActiveDeviceInfo.class);
    }

    public ActiveDeviceInfo getActiveDeviceInfo () {
        return mActiveDeviceInfo;
    }
}
