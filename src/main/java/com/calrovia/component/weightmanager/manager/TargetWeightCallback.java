/*
 * Delivers a target weight as kg, lb and st values with its update time, a single weight value, or
 * separate set and get failures.
 */
package com.calrovia.component.weightmanager.manager;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/**
 * a callback class to get targetWeight.
 */
public interface TargetWeightCallback extends LogicCallback {

    //目标体重
    void onTargetSucceed(double kg, double lb, int st, long updateTime);
    void onWeightSucceed(double weight);
    void onSetFail(int errorCode, String description);
    void onGetFail(int errorCode, String description);
}
