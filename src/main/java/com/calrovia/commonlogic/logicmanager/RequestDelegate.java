package com.calrovia.commonlogic.logicmanager;

/**
 * The callback an older logic manager keeps with a request.
 */
public interface RequestDelegate extends LogicCallback {
}
