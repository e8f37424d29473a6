package com.calrovia.businesslogic.lsreport.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

/**
 * Asks the server for the report id (lzid) of this phone, given its device id.
 */
public class GetLXIDRequest extends BaseBusinessLogicRequest {

    public GetLXIDRequest(String did) {
        addValue("did", did);
    }
}
