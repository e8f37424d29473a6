package com.calrovia.component.weightmanager.manager;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/**
 * a callback class to get function Result of weight manage.
 */
public interface ObjectResultCallback extends LogicCallback {

    /**
     * The result is untyped, so the receiver casts it to what the operation produces.
     */
    void onSucceed(Object object);

    void onFail(int errorCode, String description);
}
