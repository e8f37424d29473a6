/*
 * Builds a request with no parameters that only sets the base request's method code to 0.
 */
package gz.calrovia.weidong.logic.member.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetMemberUnreadMsgRequest extends BaseAppRequest {
    public GetMemberUnreadMsgRequest() {
        setmMethod(0);
    }
}
