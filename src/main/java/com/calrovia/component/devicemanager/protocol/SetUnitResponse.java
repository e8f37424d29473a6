/*
 * Accepts the reply but reads nothing from its body, since parseJsonData is empty; it has no
 * fields or getters.
 */
package com.calrovia.component.devicemanager.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class SetUnitResponse extends BaseBusinessLogicResponse {
    @Override
    protected void parseJsonData(JSONObject object) throws ProtocolException {
    }

}
