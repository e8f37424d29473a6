/*
 * Builds a parameterless request for the available group labels.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 可选的群标签列表
 */
public class GetGroupLabelRequest extends BaseGroupRequest {

    public GetGroupLabelRequest() {
        setmMethod(1);
    }
}
