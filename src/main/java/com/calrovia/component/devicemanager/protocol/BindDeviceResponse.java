/*
 * Parses the reply body into a BindRespondData bean through fastjson, turning the org.json object
 * back into text first, and exposes it by getter.
 */
package com.calrovia.component.devicemanager.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.devicemanager.net.bean.BindRespondData;

import org.json.JSONObject;

public class BindDeviceResponse extends BaseBusinessLogicResponse {

    private BindRespondData mBindRespondData;

    @Override
    protected void parseJsonData(JSONObject object) throws ProtocolException {
        // On a null body nothing is parsed and getBindRespondData returns null.
        if (object == null)
            return;
        mBindRespondData = JSON.parseObject(object.toString(),BindRespondData.class);
    }

    public BindRespondData getBindRespondData() {
        return mBindRespondData;
    }

}
