package com.calrovia.businesslogic.base.logicmanager;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/**
 * Base of the listeners of the heart rate managers: a LogicCallback the manager keeps with the request and answers on the main
 * thread.
 */
public interface BaseDelegate extends LogicCallback {
}
