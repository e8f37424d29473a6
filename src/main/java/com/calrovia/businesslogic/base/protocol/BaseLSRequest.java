package com.calrovia.businesslogic.base.protocol;

import com.calrovia.commonlogic.protocolmanager.ProtocolRequest;

/**
 * Request of the business layer: a ProtocolRequest whose path and response class come from the
 * ProtocolInfo config under its request name.
 */
public abstract class BaseLSRequest extends ProtocolRequest {
}
