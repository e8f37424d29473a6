/*
 * Base class for third-party login beans; it stores an open account type that each subclass
 * constructor chooses and that a setter can change.
 */
package com.calrovia.sdk.account.bean.login;

/**
 * class: ThirdBaseLoginInfo 描述：第三方登录信息基类
 */
public class ThirdBaseLoginInfo extends LoginBaseInfo {
    /**
     * 使用的登录方式，0:LS,1:wechat，2：QQ，3:Google，4:Facebook，由构造参数指定
     */
    private int openAccountType = LoginBaseInfo.ACCOUNT_TYPE_LS;

    /**
     * The field initializer's 0 (ACCOUNT_TYPE_LS) is always replaced here by accountType.
     */
    public ThirdBaseLoginInfo(int accountType) {
        openAccountType = accountType;
    }

    public int getOpenAccountType() {
        return openAccountType;
    }

    public void setOpenAccountType(int openAccountType) {
        this.openAccountType = openAccountType;
    }
}
