/*
 * Reads userId from the confirmation reply. checkParsingValidly accepts the reply only when that
 * id is positive.
 */
package com.calrovia.component.weightmanager.protocol;

import com.calrovia.common.JsonUtil;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * 确认体重信息
 *
 */
public class WeightConfirmResponse extends BaseBusinessLogicResponse {

    private long userId;

    public long getUserId() {
        return userId;
    }

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {

        this.userId = JsonUtil.getLong(jsonData, "userId");
    }

    @Override
    public boolean checkParsingValidly() {
        // Zero or a negative id fails, for example 0 gives false and 12345 gives true.
        if (userId > 0) {
            return true;
        } else {
            return false;
        }

    }
}
