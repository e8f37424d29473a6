package com.calrovia.component.fitbit.callback;

import com.calrovia.commonlogic.logicmanager.BaseLogicCallback;

/**
 * Result of writing a weigh-in to Fitbit.
 */
public interface WeightLogCallback extends BaseLogicCallback {

    void onSuccess();

    void onFailed(int code, String msg);
}
