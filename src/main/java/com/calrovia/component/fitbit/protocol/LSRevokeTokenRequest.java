/*
 * Asks for revocation of an access token, sent as the string value named token with no other
 * parameters.
 */
package com.calrovia.component.fitbit.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

public class LSRevokeTokenRequest extends BaseBusinessLogicRequest {
    private static final String TOKEN = "token";


    public LSRevokeTokenRequest(String accessToken) {
        super();
        setmMethod(1);
        addStringValue(TOKEN, accessToken);

    }



}
