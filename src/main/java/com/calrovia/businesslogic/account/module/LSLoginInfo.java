/*
 * Holds the login name and password of a sign-in with the account's own credentials; the name is
 * fixed at construction, while the password can be replaced afterwards through setPassword.
 */
package com.calrovia.businesslogic.account.module;

/**
 * Sign-in with the account's login name (mobile) and password.
 */
public class LSLoginInfo extends LoginBaseInfo {
    private String loginName;
    private String password;

    public LSLoginInfo(String loginName, String password) {
        this.loginName = loginName;
        this.password = password;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
