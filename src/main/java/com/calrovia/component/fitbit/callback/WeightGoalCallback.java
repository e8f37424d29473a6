package com.calrovia.component.fitbit.callback;

import com.calrovia.commonlogic.logicmanager.BaseLogicCallback;

/**
 * Result of writing the weight goal to Fitbit.
 */
public interface WeightGoalCallback extends BaseLogicCallback {

    void onSuccess();

    void onFailed(int code, String msg);
}
