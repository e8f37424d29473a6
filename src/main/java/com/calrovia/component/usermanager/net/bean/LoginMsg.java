/*
 * Plain holder for a stored login record, with two checks that compare loginType against fixed
 * strings.
 */
package com.calrovia.component.usermanager.net.bean;

/**
 * 本地保存的登录方式：login_type_ls（账号密码）时带登录名，密码不保存（为空）
 */
public class LoginMsg {
    private String loginType;
    private String loginName;
    private String password;

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * The constant is the receiver of equals, so a null loginType gives false rather than an
     * exception.
     */
    public boolean isLSAccount() {
        return "login_type_ls".equals(loginType);
    }

    public boolean isWeChatAccount() {
        return "login_type_wx".equals(loginType);
    }
}
