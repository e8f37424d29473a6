package com.calrovia.component.weightmanager.manager;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/**
 * a callback class to get function Result of weight manage.
 */
public interface WeightResultCallback extends LogicCallback {

    /**
     * Success delivers a single int; failures arrive through onFail with a code and text.
     */
    void onSucceed(int t);

    void onFail(int errorCode, String description);
}
