/*
 * Builds a red-point request with no parameters of its own.
 */
package com.calrovia.component.groupmanager.protocol;

public class GroupRedPointRequest extends BaseGroupRequest {

    public GroupRedPointRequest() {
        setmMethod(0);
    }
}
