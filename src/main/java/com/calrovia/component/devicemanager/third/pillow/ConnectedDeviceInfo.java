package com.calrovia.component.devicemanager.third.pillow;

import com.pelrerex.sdk.p200a.domain.LoginBean;

/**
 * The pillow a bind logged in to: its login answer plus the registration values (key, auth and
 * the broadcast id as extra) the server needs to give it a device id.
 */
public class ConnectedDeviceInfo {

    private final LoginBean loginBean;
    private String key;
    private String auth;
    private String broadcastId;

    public ConnectedDeviceInfo(LoginBean loginBean) {
        this.loginBean = loginBean;
    }

    public LoginBean getLoginBean() {
        return loginBean;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setBroadcastId(String broadcastId) {
        this.broadcastId = broadcastId;
    }

    /**
     * The broadcast id goes to the server as the registration's extra value.
     */
    public String getExtra() {
        return broadcastId;
    }
}
