package com.calrovia.commonlogic.logicmanager;

/**
 * Marker of the callbacks a logic manager keeps in an Operation and hands back to
 * processSuccessResponse/processFailResponse on the main thread.
 */
public interface LogicCallback {
}
