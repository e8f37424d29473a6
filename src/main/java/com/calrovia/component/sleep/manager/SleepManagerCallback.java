package com.calrovia.component.sleep.manager;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/**
 * 管理器回调接口
 */
public interface SleepManagerCallback extends LogicCallback{

}
