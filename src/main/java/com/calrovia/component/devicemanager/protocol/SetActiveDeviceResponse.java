/*
 * Parses the reply body into an ActiveDeviceRespond bean, the same bean type UnBindDeviceResponse
 * produces, and exposes it by getter.
 */
package com.calrovia.component.devicemanager.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.devicemanager.net.bean.ActiveDeviceRespond;

import org.json.JSONObject;

public class SetActiveDeviceResponse  extends BaseBusinessLogicResponse {

    private ActiveDeviceRespond mActiveDeviceRespond ;

    @Override
    protected void parseJsonData(JSONObject object) throws ProtocolException {
        // With a null body nothing is parsed and getActiveDeviceRespond returns null, so callers
        // must check for null.
        if (object == null)
            return;
        mActiveDeviceRespond = JSON.parseObject(object.toString(),ActiveDeviceRespond.class);
    }

    public ActiveDeviceRespond getActiveDeviceRespond() {
        return mActiveDeviceRespond;
    }
}
