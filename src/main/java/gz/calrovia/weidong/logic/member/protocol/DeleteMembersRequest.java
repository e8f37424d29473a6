/*
 * Builds a request whose single parameter, managedUserId, is the constructor argument passed
 * through unchanged.
 */
package gz.calrovia.weidong.logic.member.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class DeleteMembersRequest extends BaseAppRequest {
    public DeleteMembersRequest(String managedUserId) {
        addValue("managedUserId", managedUserId);
    }
}
