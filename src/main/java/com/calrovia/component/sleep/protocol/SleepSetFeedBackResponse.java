/*
 * Response for the feedback request; its parser reads nothing from the reply, so the response
 * carries no parsed data.
 */
package com.calrovia.component.sleep.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class SleepSetFeedBackResponse extends BaseBusinessLogicResponse {
    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {

    }
}
