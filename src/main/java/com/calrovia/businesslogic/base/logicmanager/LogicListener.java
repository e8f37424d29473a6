package com.calrovia.businesslogic.base.logicmanager;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/**
 * Base of the listeners of the step managers: a LogicCallback the manager keeps with the request and answers on the main
 * thread.
 */
public interface LogicListener extends LogicCallback {
}
