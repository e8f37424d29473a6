/*
 * Builds a request to replace a group's introduction text. groupId and introduction are sent; id
 * is only kept in a public field.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 修改群介绍
 */
public class EditGroupIntroRequest extends BaseGroupRequest {

    private static final String PARAM_GROUPID = "groupId";
    private static final String PARAM_INTRODUCTION = "introduction";

    public long id;
    public String intro;
    public long groupid;

    /**
     * The intro text is sent verbatim, with no length or empty check at this point.
     */
    public EditGroupIntroRequest(long id, String intro, long groupid) {
        setmMethod(1);
        this.id = id;
        this.intro = intro;
        this.groupid = groupid;
        addLongValue(PARAM_GROUPID, groupid);
        addStringValue(PARAM_INTRODUCTION, intro);
    }
}
