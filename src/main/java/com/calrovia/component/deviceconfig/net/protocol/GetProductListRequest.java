package com.calrovia.component.deviceconfig.net.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

/**
 * Asks for the list of products that can be added, by category.
 */
public class GetProductListRequest extends BaseBusinessLogicRequest {

    public GetProductListRequest() {
        setmMethod(0);
    }
}
