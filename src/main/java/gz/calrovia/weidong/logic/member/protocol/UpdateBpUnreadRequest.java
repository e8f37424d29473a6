/*
 * Builds a request that sets the base request's method code to 1 and sends a user id plus a
 * timestamp under the key time.
 */
package gz.calrovia.weidong.logic.member.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class UpdateBpUnreadRequest extends BaseAppRequest {
    public UpdateBpUnreadRequest(long userId, long timeStamp) {
        setmMethod(1);
        addValue("userId", userId);
        addValue("time", timeStamp);
    }
}
