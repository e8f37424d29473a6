package com.calrovia.commonlogic.logicmanager;

/**
 * Base of the callbacks of the common logic managers.
 */
public interface BaseLogicCallback extends LogicCallback {
}
