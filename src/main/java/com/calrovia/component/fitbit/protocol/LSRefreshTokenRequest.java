/*
 * Asks for a token refresh on the business-logic request base, with no parameters of its own.
 */
package com.calrovia.component.fitbit.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

public class LSRefreshTokenRequest extends BaseBusinessLogicRequest {

    public LSRefreshTokenRequest() {
        super();
        setmMethod(1);
    }
}
