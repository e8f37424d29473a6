/*
 * Builds a group name check request holding one string parameter, groupName, with nothing stored
 * in fields.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 检查群名是否已被使用
 */
public class CheckGroupNameValidRequest extends BaseGroupRequest {

    private static final String PARAM_GROUPNAME = "groupName";

    public CheckGroupNameValidRequest(String groupName) {
        setmMethod(1);
        addStringValue(PARAM_GROUPNAME, groupName);
    }
}
