package com.calrovia.businesslogic.base.logicmanager;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/**
 * Base of the callbacks of the app managers: a LogicCallback the manager keeps with the request and answers on the main
 * thread.
 */
public interface AppLogicCallback extends LogicCallback {
}
