package gz.calrovia.weidong.ui.activity.login.bean;

import gz.calrovia.weidong.utils.http.BaseBean;

/**
 * Session returned by the SMS-code, one-tap and password logins: the account id (a decimal
 * string), its access token and the mobile number logged in with.
 */
public class LoginBean extends BaseBean {
    public String userId;
    public String accessToken;
    public String mobileNo;
}
