/*
 * Ignores the reply body, since only success or the error code reaches RevokeTokenCallback. Error
 * code 517 is reported as -1, and every other code comes back unchanged.
 */
package com.calrovia.component.fitbit.protocol;

import com.calrovia.businesslogic.base.protocol.BaseLSJsonResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class LSRevokeTokenResponse extends BaseLSJsonResponse {

    private static final int RevokeFail = 517;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {

    }

    @Override
    public int getErrorCode() {
        int errorCode = super.getErrorCode();
        if ( RevokeFail == errorCode)
            return -1;
        return errorCode;

    }
}
