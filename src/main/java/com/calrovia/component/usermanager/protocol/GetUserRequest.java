/*
 * A BaseBusinessLogicRequest subtype that adds no parameters or fields of its own.
 */
package com.calrovia.component.usermanager.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

public class GetUserRequest extends BaseBusinessLogicRequest {
}
