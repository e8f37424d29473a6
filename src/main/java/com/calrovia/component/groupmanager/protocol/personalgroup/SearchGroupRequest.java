/*
 * Builds a request carrying one search string, stored in key and added as a string parameter under
 * the key named key.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 按名称或群号搜索群
 */
public class SearchGroupRequest extends BaseGroupRequest {

    private static final String PARAM_KEY = "key";

    public String key;

    public SearchGroupRequest(String key) {
        setmMethod(1);
        this.key = key;
        addStringValue(PARAM_KEY, key);
    }
}
