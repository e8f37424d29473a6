/*
 * Builds a paged query for a group's members, sending the group id, owner id, page size and page
 * number.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 群成员分页
 */
public class GetGroupMembersRequest extends BaseGroupRequest {

    private static final String PARAM_GROUPID = "groupId";
    private static final String PARAM_OWNERID = "ownerId";
    private static final String PARAM_PAGESIZE = "pageSize";
    private static final String PARAM_PAGENUM = "pageNum";

    public long groupid;

    /**
     * Only groupid is also kept in a field; ownerId, pageSize and pageNum exist only as
     * parameters. The page values are sent unchecked, so the numbering base and any size limit are
     * set by whatever reads them.
     */
    public GetGroupMembersRequest(long groupid, long ownerId, int pageSize, int pageNum) {
        setmMethod(1);
        this.groupid = groupid;
        addLongValue(PARAM_GROUPID, groupid);
        addLongValue(PARAM_OWNERID, ownerId);
        addIntValue(PARAM_PAGESIZE, pageSize);
        addIntValue(PARAM_PAGENUM, pageNum);
    }
}
