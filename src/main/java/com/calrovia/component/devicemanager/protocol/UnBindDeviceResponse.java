/*
 * Parses the reply body into an ActiveDeviceRespond bean, the same type SetActiveDeviceResponse
 * yields, and exposes it through getActiveDeviceRespond.
 */
package com.calrovia.component.devicemanager.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.devicemanager.net.bean.ActiveDeviceRespond;

import org.json.JSONObject;

public class UnBindDeviceResponse  extends BaseBusinessLogicResponse {

    private ActiveDeviceRespond mActiveDeviceRespond ;

    @Override
    protected void parseJsonData(JSONObject object) throws ProtocolException {
        // On a null body the field stays null and the getter returns null, so callers must check
        // before use.
        if (object == null)
            return;
        mActiveDeviceRespond = JSON.parseObject(object.toString(),ActiveDeviceRespond.class);
    }

    public ActiveDeviceRespond getActiveDeviceRespond() {
        return mActiveDeviceRespond;
    }
}
