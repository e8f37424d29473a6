/*
 * Builds a login request: the constructor keeps name and password in public fields and adds all
 * three values as string parameters under the keys loginName, password and clientId; clientId is
 * held only as a parameter.
 */
package com.calrovia.component.usermanager.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

/**
 * @Description:登录请求
 */
public class LoginRequest extends BaseBusinessLogicRequest {

    public String name;
    public String password;

    public LoginRequest(String name, String password, String clientId) {
        this.name = name;
        this.password = password;
        addStringValue(PARAM_NAME, name);
        addStringValue(PARAM_PASSWORD, password);
        addStringValue(PARAM_CLIENTID, clientId);
    }

    /**
     * 参数：分别是登录名，密码，clientId
     */
    private static final String PARAM_NAME = "loginName";
    private static final String PARAM_PASSWORD = "password";
    private static final String PARAM_CLIENTID = "clientId";

}
