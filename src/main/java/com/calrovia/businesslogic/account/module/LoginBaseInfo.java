/*
 * Base login payload: the constructor copies the current client id and role type from
 * ClientIdStore and the app type from AppConfig, and the getters return those copies. A later
 * change of the current client does not affect an existing instance. The ACCOUNT_TYPE constants
 * are the values the login requests return from getLoginType.
 */
package com.calrovia.businesslogic.account.module;

import com.calrovia.businesslogic.client.ClientIdStore;
import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.sdk.account.fjson.IFastJsonSupportBase;

public abstract class LoginBaseInfo implements IFastJsonSupportBase {

    /****
     * 账号类型： LS 、WECHAT 、QQ、GOOGLE、FACEBOOK
     */
    public static final int ACCOUNT_TYPE_LS = 0;
    public static final int ACCOUNT_TYPE_WECHAT = 1;
    public static final int ACCOUNT_TYPE_QQ = 2;
    public static final int ACCOUNT_TYPE_GOOGLE = 3;
    public static final int ACCOUNT_TYPE_FACEBOOK = 4;


    /****
     * 客户端ID
     */
    protected String clientId = null;
    /***
     * 角色类型
     */
    protected int roleType = 0;
    /***
     * 应用类型
     */
    protected int appType = 0;


    /**
     * Reads the shared state once, so build a new instance after switching clients.
     */
    public LoginBaseInfo() {
        this.clientId = ClientIdStore.getInstance().getCurrentClientId();
        this.roleType = ClientIdStore.getInstance().getCurrentRoleType();
        this.appType = AppConfig.getAppType();
    }

    public String getClientId() {
        return clientId;
    }

    public int getRoleType() {
        return roleType;
    }

    public int getAppType() {
        return appType;
    }
}
