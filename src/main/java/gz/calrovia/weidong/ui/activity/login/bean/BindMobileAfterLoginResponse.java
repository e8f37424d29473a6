package gz.calrovia.weidong.ui.activity.login.bean;

import java.io.Serializable;

import gz.calrovia.weidong.utils.http.BaseBean;

/**
 * Answer to binding a mobile number after a third-party login: the session, or needUnbind, or
 * needChooseAccount with the two accounts (the number's and the sign-in's) to choose from.
 */
public class BindMobileAfterLoginResponse extends BaseBean {
    public String userId;
    public String accessToken;
    public int loginType;
    public long expireAt;
    public boolean needUnbind;
    public boolean needChooseAccount;
    public Account firstAccount;
    public Account secondAccount;

    /** One account offered on the choose page. */
    public static class Account implements Serializable {
        public long userId;
        public String calroviaId;
        public String name;
        public String headImg;
        public long stepTotal;
        public long point;
        public long lastTime;
    }
}
