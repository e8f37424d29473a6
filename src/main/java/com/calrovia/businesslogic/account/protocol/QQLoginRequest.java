/*
 * Builds a QQ login request. After the shared fields, it adds openAccountType, openId,
 * openAccessToken and expireTime from a QQLoginInfo, with no appId or code, and it reports
 * ACCOUNT_TYPE_QQ.
 */
package com.calrovia.businesslogic.account.protocol;

import com.calrovia.businesslogic.account.module.LoginBaseInfo;
import com.calrovia.businesslogic.account.module.QQLoginInfo;

public class QQLoginRequest extends BaseLoginRequest {
    public QQLoginRequest(QQLoginInfo loginInfo) {
        super(loginInfo);
    }

    @Override
    protected String requestName() {
        // The name is the runtime simple class name, QQLoginRequest here.
        return this.getClass().getSimpleName();
    }

    @Override
    protected void addPostBodyParams() {
        super.addPostBodyParams();
        // A null info returns here, after the parent has also added nothing.
        if (mLoginInfo == null || !(mLoginInfo instanceof QQLoginInfo))
            return;
        QQLoginInfo qqLoginInfo = (QQLoginInfo) mLoginInfo;
        addValue(KEY_OPENACCOUNTTYPE, qqLoginInfo.getOpenAccountType());
        addValue(KEY_OPENID, qqLoginInfo.getOpenId());
        addValue(KEY_OPENACCESSTOKEN, qqLoginInfo.getOpenAccessToken());
        addValue(KEY_EXPIRETIME, qqLoginInfo.getExpireTime());
    }
    @Override
    public int getLoginType() {
        return LoginBaseInfo.ACCOUNT_TYPE_QQ;
    }
}
