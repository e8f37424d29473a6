/*
 * Sends the new target weight under weight, with the base class's user id under userId.
 */
package com.calrovia.component.weightmanager.protocol;

/**
 *设置用户目标体重
 */
public class SetWeightTargetRequest extends BaseWeightRequest {

    public SetWeightTargetRequest(double weight) {
        setmMethod(1);
        addLongValue("userId", userId);
        addDoubleValue("weight", weight);
    }
}
