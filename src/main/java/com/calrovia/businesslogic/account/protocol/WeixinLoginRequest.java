/*
 * Builds a WeChat login request with the same keys as the Facebook and Google requests: shared
 * fields, then openAccountType, appId and code from a WeixinLoginInfo. It reports
 * ACCOUNT_TYPE_WECHAT.
 */
package com.calrovia.businesslogic.account.protocol;

import com.calrovia.businesslogic.account.module.LoginBaseInfo;
import com.calrovia.businesslogic.account.module.WeixinLoginInfo;

public class WeixinLoginRequest extends BaseLoginRequest {


    public WeixinLoginRequest(WeixinLoginInfo loginInfo) {
        super(loginInfo);
    }

    @Override
    protected String requestName() {
        // The name is the runtime simple class name, WeixinLoginRequest here.
        return this.getClass().getSimpleName();
    }

    @Override
    protected void addPostBodyParams() {
        super.addPostBodyParams();
        // A null info leaves the body without shared or WeChat fields.
        if (mLoginInfo == null || !(mLoginInfo instanceof WeixinLoginInfo))
            return;
        WeixinLoginInfo weixinLoginInfo = (WeixinLoginInfo) mLoginInfo;
        addValue(KEY_OPENACCOUNTTYPE, weixinLoginInfo.getOpenAccountType());
        addValue(KEY_APPID, weixinLoginInfo.getAppId());
        addValue(KEY_CODE, weixinLoginInfo.getCode());
    }

    @Override
    public int getLoginType() {
        return LoginBaseInfo.ACCOUNT_TYPE_WECHAT;
    }
}
