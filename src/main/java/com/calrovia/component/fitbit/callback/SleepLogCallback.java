package com.calrovia.component.fitbit.callback;

import com.calrovia.commonlogic.logicmanager.BaseLogicCallback;

/**
 * Result of writing a night's sleep to Fitbit.
 */
public interface SleepLogCallback extends BaseLogicCallback {

    void onSuccess();

    void onFailed(int code, String msg);
}
