package com.calrovia.component.fitbit.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

/**
 * Trades the code of the Fitbit sign-in page for the account's token, through the backend.
 */
public class LSLoadTokenRequest extends BaseBusinessLogicRequest {
    private static final String CLIENT_ID = "clientId";
    private static final String CODE = "code";

    public LSLoadTokenRequest(String fitbitClientId, String code) {
        super();
        setmMethod(1);
        addStringValue(CLIENT_ID, fitbitClientId);
        addStringValue(CODE, code);
    }
}
