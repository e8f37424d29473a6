package gz.calrovia.weidong.ui.activity.login.bean;

import gz.calrovia.weidong.utils.http.BaseBean;

/**
 * Answer to binding a mobile number to a WeChat/QQ sign-in: either the session of the bound account
 * (needInfo: a new account still without a profile), or needUnbind when the number already belongs
 * to another account of that kind.
 */
public class MobileBindThirdAccountResponse extends BaseBean {
    public String userId;
    public String accessToken;
    public int loginType;
    public long expireAt;
    public boolean needUnbind;
    public boolean needInfo;
    public String nickName;
}
