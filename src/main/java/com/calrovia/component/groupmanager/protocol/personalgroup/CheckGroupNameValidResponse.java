/*
 * Reads one flag, isExist, from the reply to a group name check.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import org.json.JSONObject;

/**
 * 群名是否已被使用
 */
public class CheckGroupNameValidResponse extends BaseBusinessLogicResponse {

    public boolean isExist;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        if (jsonData == null) {
            return;
        }
        // optBoolean gives false when isExist is absent or cannot be read as a boolean, so a
        // missing key reads as the name being free.
        isExist = jsonData.optBoolean("isExist");
    }
}
