/*
 * Holds the parameters for a third-party login: the user's open id, the authorization token, the
 * token's expiry time and an account type, each behind a plain getter and setter.
 */
package gz.calrovia.weidong.logic.user.protocol;

import com.calrovia.sdk.account.bean.login.ThirdBaseLoginInfo;

/**
 * desc   :三方登录请求的参数类
 */
public class QQLoginInfo extends ThirdBaseLoginInfo {
    // 第三方登录用户唯一标识（登录时的openId）
    private String openId = null;
    // 第三方登录授权令牌
    private String openAccessToken = null;
    // 默认2
    private int openAccountType3 = 2;
    // accessToken过期时间
    private long expireTime;

    private int appType = 6;

    public QQLoginInfo() {
        // The parent receives the constant 6, which matches appType's default; setAppType later
        // changes only the local field, not what was passed to super.
        super(6);
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenAccessToken() {
        return openAccessToken;
    }

    public void setOpenAccessToken(String openAccessToken) {
        this.openAccessToken = openAccessToken;
    }

    /**
     * Both account-type accessors are overridden to read and write this class's own field, which
     * starts at 2 until a setter replaces it.
     */
    @Override
    public int getOpenAccountType() {
        return this.openAccountType3;
    }

    @Override
    public void setOpenAccountType(int openAccountType) {
        this.openAccountType3 = openAccountType;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }
}
