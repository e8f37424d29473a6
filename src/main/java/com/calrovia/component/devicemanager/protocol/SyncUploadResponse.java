/*
 * Accepts the reply without reading its body: parseJsonData is empty, and the class stores nothing
 * and exposes no getters.
 */
package com.calrovia.component.devicemanager.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class SyncUploadResponse extends BaseBusinessLogicResponse {

    @Override
    protected void parseJsonData(JSONObject object) throws ProtocolException {
    }

}
