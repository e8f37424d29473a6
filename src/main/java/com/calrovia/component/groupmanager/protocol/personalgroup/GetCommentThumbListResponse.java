/*
 * parseJsonData is empty, so whatever the reply holds for a comment's likes is not stored on this
 * object.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import org.json.JSONObject;

/**
 * 操作结果，只有 code 与 msg
 */
public class GetCommentThumbListResponse extends BaseBusinessLogicResponse {

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
    }
}
