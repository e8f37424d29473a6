/*
 * Builds a request that confirms one weight record by recordId for the current userId, with
 * setmMethod(1).
 */
package com.calrovia.component.weightmanager.protocol;

/**
 * 确认体重信息
 *
 */
public class WeightConfirmRequest extends BaseWeightRequest {

    public WeightConfirmRequest(String recordId) {
        setmMethod(1);
        addLongValue("userId", userId);
        addStringValue("recordId", recordId);
    }
}
