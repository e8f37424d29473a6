/*
 * Asks for the target weight of the user id captured by the base class.
 */
package com.calrovia.component.weightmanager.protocol;

/**
 *获取用户目标体重
 */
public class GetWeightTargetRequest extends BaseWeightRequest {

    public GetWeightTargetRequest() {
        setmMethod(1);
        addLongValue("userId", userId);
    }
}
