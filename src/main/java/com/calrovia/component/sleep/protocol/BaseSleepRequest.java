package com.calrovia.component.sleep.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

/**
 * 睡眠网络请求基类
 */
public class BaseSleepRequest extends BaseBusinessLogicRequest{
}
