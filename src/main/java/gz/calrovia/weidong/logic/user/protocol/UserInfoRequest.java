/*
 * GET request for a member's user info that carries the given id as the memberId string parameter.
 */
package gz.calrovia.weidong.logic.user.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class UserInfoRequest extends BaseAppRequest {
    private static final String PARAM_MEMBERID = "memberId";


    public UserInfoRequest(String userId) {
        // 0: GET request
        setmMethod(0);
        addStringValue(PARAM_MEMBERID,userId);
    }

}
