/*
 * Response for the sleep state feedback request; its parser leaves the reply unread, so the
 * response carries no parsed data.
 */
package com.calrovia.component.sleep.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class SleepStateFedBackResponse extends BaseBusinessLogicResponse {
    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {

    }
}
