package com.calrovia.businesslogic.account.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.sdk.account.bean.account.AccountInfo;

import org.json.JSONObject;

/**
 * Reply to a sign-in request: the account the server signed in (user id, access token, expiry,
 * user type).
 */
public class LSLoginResponse extends BaseBusinessLogicResponse {

    private AccountInfo accountInfo;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        AccountInfo info = new AccountInfo();
        info.setUserId(jsonData.optString("userId", null));
        info.setAccessToken(jsonData.optString("accessToken", null));
        info.setExpireAt(jsonData.optLong("expireAt"));
        info.setUserType(jsonData.optInt("userType"));
        info.setLoginType(jsonData.optInt("loginType"));
        accountInfo = info;
    }

    /**
     * A sign-in without user id or access token is no sign-in.
     */
    @Override
    public boolean checkParsingValidly() {
        return accountInfo != null && accountInfo.getUserId() != null && accountInfo.getAccessToken() != null;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }
}
