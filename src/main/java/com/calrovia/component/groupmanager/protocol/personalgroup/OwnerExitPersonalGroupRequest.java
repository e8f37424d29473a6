/*
 * Builds a request with a group id and a new owner id, each added as a long parameter under
 * groupId and newOwnerId.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 群主退出群，newOwnerId 为接任的群主（0 表示解散）
 */
public class OwnerExitPersonalGroupRequest extends BaseGroupRequest {

    private static final String PARAM_GROUPID = "groupId";
    private static final String PARAM_NEWOWNERID = "newOwnerId";

    public long id;
    public long groupid;
    public long newOwnerId;

    /**
     * The arguments come in the order id, groupid, newOwnerId. Swapping the last two compiles, but
     * then each id is sent under the other's key.
     */
    public OwnerExitPersonalGroupRequest(long id, long groupid, long newOwnerId) {
        setmMethod(1);
        this.id = id;
        this.groupid = groupid;
        this.newOwnerId = newOwnerId;
        addLongValue(PARAM_GROUPID, groupid);
        addLongValue(PARAM_NEWOWNERID, newOwnerId);
    }
}
