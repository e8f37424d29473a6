/*
 * Response to the conflict upload; parseJsonData reads nothing, so only the base response's
 * parsing applies.
 */
package com.calrovia.component.weightmanager.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * 提交数据
 */
public class SubmitConflictWeightResponse extends BaseBusinessLogicResponse {

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {

    }
}
