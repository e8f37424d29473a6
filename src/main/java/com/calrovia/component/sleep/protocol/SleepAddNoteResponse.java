/*
 * Response for adding a sleep note; its parser reads nothing from the reply, so the response
 * carries no parsed data of its own.
 */
package com.calrovia.component.sleep.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class SleepAddNoteResponse extends BaseBusinessLogicResponse {
    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {

    }
}
