package com.calrovia.commonlogic.protocolmanager.request;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

/**
 * A request that builds its own URL (getUrl) instead of url_domain plus its path.
 */
public abstract class BaseCustomUrlRequest extends BaseBusinessLogicRequest {

    @Override
    public abstract String getUrl();
}
