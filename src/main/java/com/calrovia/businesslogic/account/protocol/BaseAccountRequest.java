/*
 * Base for account requests that adds screen width, screen height and the current role type, as
 * strings, to the common parameters, and defines the body keys shared by the login requests.
 */
package com.calrovia.businesslogic.account.protocol;

import com.calrovia.businesslogic.client.ClientIdStore;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;
import com.calrovia.common.screen.ScreenSize;
import com.calrovia.foundation.ApplicationHolder;

public abstract class BaseAccountRequest extends BaseBusinessLogicRequest {
    public static final String kRequestParam_ScreenWidth_Capital = "screenWidth";
    public static final String kRequestParam_ScreenHeight_Capital = "screenHeight";
    public static final String kRequestParam_RoleType = "roleType";


    /***
     * 微信登录时需要上传
     */
    protected static final String KEY_OPENACCOUNTTYPE = "openAccountType";
    protected static final String KEY_APPID = "appId";
    protected static final String KEY_CODE = "code";

    /****
     * qq登录
     */
    protected static final String KEY_OPENID = "openId";
    protected static final String KEY_OPENACCESSTOKEN = "openAccessToken";
    protected static final String KEY_EXPIRETIME = "expireTime";
    /***
     * ls登录
     */
    protected static final String KEY_LOGINNAME = "loginName";
    protected static final String KEY_PASSWORD = "password";


    @Override
    protected void addCommonParameter() {
        // The parent's common parameters go in first, and these three are added after them.
        super.addCommonParameter();

        // Sizes come from the application context at the time the parameters are built, not from
        // any activity.
        addCommonParam(String.valueOf(ScreenSize.getWidth(ApplicationHolder.getApplication()
                .getApplicationContext())), kRequestParam_ScreenWidth_Capital);
        addCommonParam(String.valueOf(ScreenSize.getHeight(ApplicationHolder
                .getApplication().getApplicationContext())), kRequestParam_ScreenHeight_Capital);

        // Read live from ClientIdStore, whereas LoginBaseInfo copies the role type when it is
        // constructed, so the two values can differ if the current client changes in between.
        addCommonParam(String.valueOf(ClientIdStore.getInstance().getCurrentRoleType()), kRequestParam_RoleType);
    }
}
