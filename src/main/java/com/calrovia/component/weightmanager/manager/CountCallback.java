package com.calrovia.component.weightmanager.manager;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/**
 * a callback class to get a count result.
 */
public interface CountCallback extends LogicCallback {

    /**
     * There is no failure method, so errors cannot come back through this callback.
     */
    void onSucceed(int count);
}
