/*
 * A data holder for the account-status reply, with a mobile number, a password-set flag, WeChat
 * and QQ binding flags, and the bound nicknames. Every field is public, and the two nicknames have
 * no accessors.
 */
package gz.calrovia.weidong.account.model;

import gz.calrovia.weidong.utils.http.BaseBean;

/**
 * Extends BaseBean so SimpleHttpManager can return it through HttpResultCallback.onSuccess, where
 * AccountStateActivity picks it out with instanceof.
 */
public class AccountStateBean extends BaseBean {
    /**
     * 手机号
     */
    public String mobile;
    /**
     * 是否设置过密码
     */
    public boolean passwordSetting;
    /**
     * 微信是否绑定
     */
    public boolean wechatBinding;
    /**
     * QQ是否绑定
     */
    public boolean qqBinding;

    /**
     * 微信绑定微信昵称
     */
    public String wechatName;
    /**
     * QQ绑定QQ昵称
     */
    public String qqName;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isPasswordSetting() {
        return passwordSetting;
    }

    public void setPasswordSetting(boolean passwordSetting) {
        this.passwordSetting = passwordSetting;
    }

    public boolean isWechatBinding() {
        return wechatBinding;
    }

    public void setWechatBinding(boolean wechatBinding) {
        this.wechatBinding = wechatBinding;
    }

    public boolean isQqBinding() {
        return qqBinding;
    }

    public void setQqBinding(boolean qqBinding) {
        this.qqBinding = qqBinding;
    }
}
