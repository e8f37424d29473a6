/*
 * Builds a request that carries no parameters, only method code 0.
 */
package com.calrovia.component.weightmanager.protocol;

/**
 *获取未知体重个数请求
 */
public class GetUnknownWeightCountRequest extends BaseWeightRequest {

    public GetUnknownWeightCountRequest() {
        setmMethod(0);
    }

}
