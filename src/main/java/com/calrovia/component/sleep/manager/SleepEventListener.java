package com.calrovia.component.sleep.manager;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/**
 * 睡眠接口回调父类
 */
public interface SleepEventListener extends LogicCallback {
}
