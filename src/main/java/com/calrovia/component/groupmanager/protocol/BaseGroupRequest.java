package com.calrovia.component.groupmanager.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

/**
 * 群组网络请求基类
 */
public class BaseGroupRequest extends BaseBusinessLogicRequest {
}
