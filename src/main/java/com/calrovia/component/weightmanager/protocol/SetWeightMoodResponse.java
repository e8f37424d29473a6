/*
 * Response to the mood upload; nothing is read from the data object, so callers see only what the
 * base response parses.
 */
package com.calrovia.component.weightmanager.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 *设置体重心情
 */
public class SetWeightMoodResponse extends BaseBusinessLogicResponse {
    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
    }
}
