package gz.calrovia.weidong.logic.user.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * Asks when the account's steps last went to QQ Health.
 */
public class UpdateQQTimeRequest extends BaseAppRequest {
    public UpdateQQTimeRequest(String accessToken, String openId) {
        setmMethod(1);
        addStringValue("accessToken", accessToken);
        addStringValue("openId", openId);
    }
}
