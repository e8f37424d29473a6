/*
 * Builds an LS account login request. The hook replaces the password in the given LSLoginInfo with
 * Digest.encode of it; then the body gets the shared fields plus loginName and that encoded
 * password. The login type is ACCOUNT_TYPE_LS.
 */
package com.calrovia.businesslogic.account.protocol;

import com.calrovia.common.Digest;
import com.calrovia.businesslogic.account.module.LSLoginInfo;
import com.calrovia.businesslogic.account.module.LoginBaseInfo;

public class LSLoginRequest extends BaseLoginRequest {


    public LSLoginRequest(LSLoginInfo lsLoginInfo) {
        super(lsLoginInfo);
    }

    @Override
    protected String requestName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onAfterSetInfoValue() {
        super.onAfterSetInfoValue();
        // Changes the caller's object in place and runs before addPostBodyParams reads it, so the
        // body carries the encoded form. Building a second request from the same info object would
        // encode the value again.
        if (mLoginInfo != null && mLoginInfo instanceof LSLoginInfo) {
            ((LSLoginInfo) mLoginInfo).setPassword(Digest.encode(((LSLoginInfo) mLoginInfo)
                    .getPassword()));
        }
    }

    @Override
    protected void addPostBodyParams() {
        super.addPostBodyParams();
        if (mLoginInfo == null && !(mLoginInfo instanceof LSLoginInfo)) {
            return;
        }
        LSLoginInfo lsLoginInfo = (LSLoginInfo) mLoginInfo;
        addValue(KEY_LOGINNAME, lsLoginInfo.getLoginName());
        addValue(KEY_PASSWORD, lsLoginInfo.getPassword());
    }

    @Override
    public int getLoginType() {
        return LoginBaseInfo.ACCOUNT_TYPE_LS;
    }
}
