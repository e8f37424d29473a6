/*
 * Builds the register-or-bind request from a client id, account type, mobile, password, auth code,
 * open id and account code, the last sent under "token". If any string argument is null, no
 * parameter is added at all, not even accountType.
 */
package gz.calrovia.weidong.logic.user.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * Description : 注册/绑定用户
 */

public class RegisterByOpenIdRequest extends BaseAppRequest {
    /**
     * Values for the type argument, which is sent as "accountType".
     */
    public static final int TYPE_WECHAT = 1;
    public static final int TYPE_QQ = 2;

    public RegisterByOpenIdRequest(String clientId, int type, String mobile, String pw, String authCode, String openId, String accountCode){
        setmMethod(1);
        if (clientId == null
                || mobile == null
                || pw == null
                || authCode == null
                || openId == null
                || accountCode == null){
            return;
        }
        addStringValue("clientId", clientId);
        addIntValue("accountType", type);
        addStringValue("mobile", mobile);
        addStringValue("password", pw);
        addStringValue("authCode", authCode);
        addStringValue("openId", openId);
        addStringValue("token", accountCode);
    }

    @Override
    public String getUrl() {
        return super.getUrl();
    }
}
