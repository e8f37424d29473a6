package gz.calrovia.weidong.logic.user.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * Ties a QQ sign-in (token, openId, QQ nickname and picture) to the account.
 */
public class BindingQQRequest extends BaseAppRequest {
    public BindingQQRequest(String accessToken, String openId, String nickname, String picture, long accountId) {
        setmMethod(1);
        addStringValue("accessToken", accessToken);
        addStringValue("openId", openId);
        addStringValue("nickname", nickname);
        addStringValue("picture", picture);
        addLongValue("userId", accountId);
    }
}
