/*
 * Builds a request with method code 1 and a single long parameter, ts, passed straight from the
 * constructor.
 */
package com.calrovia.component.devicemanager.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

/**
 * 从服务器同步数据
 */
public class SyncDownloadRequest extends BaseBusinessLogicRequest {

    private static final String kRequestParam_Ts = "ts";



    public SyncDownloadRequest( long ts) {
        setmMethod(1);

        addLongValue(kRequestParam_Ts, ts);
    }

}
