/*
 * Turns the JSON body of the reply into a BindRespondData bean, which is kept in a field for
 * getBindRespondData.
 */
package com.calrovia.component.devicemanager.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.devicemanager.net.bean.BindRespondData;

import org.json.JSONObject;

public class BindByDeviceIdResponse extends BaseBusinessLogicResponse {

    private BindRespondData mBindRespondData;

    @Override
    protected void parseJsonData(JSONObject object) throws ProtocolException {
        // A null body returns early and leaves mBindRespondData null, so callers of the getter
        // must handle null.
        if (object == null)
            return;
        mBindRespondData = JSON.parseObject(object.toString(),BindRespondData.class);
    }

    public BindRespondData getBindRespondData() {
        return mBindRespondData;
    }
}
