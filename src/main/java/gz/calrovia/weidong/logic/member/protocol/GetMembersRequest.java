/*
 * Builds a request with no parameters; the constructor adds nothing to the base request.
 */
package gz.calrovia.weidong.logic.member.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetMembersRequest extends BaseAppRequest {
    public GetMembersRequest() {
    }
}
