/*
 * Parses a login reply's JSON data into userId, accessToken and an optional accessTokenV2, then
 * judges the parse valid only when a positive user id and a non-empty token were found.
 */
package com.calrovia.component.usermanager.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.common.JsonUtil;

import org.json.JSONObject;

public class LoginResponse extends BaseBusinessLogicResponse {

    public long userId;
    public String accessToken;
    public String accessTokenV2;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        userId = JsonUtil.getLong(jsonData, "userId");
        accessToken = JsonUtil.getString(jsonData, "accessToken");
        // accessTokenV2 is read only when the key exists, so an absent key leaves it null.
        if (jsonData != null && jsonData.has("accessTokenV2")) {
            accessTokenV2 = JsonUtil.getString(jsonData, "accessTokenV2");
        }
    }


    @Override
    public boolean checkParsingValidly() {
        // accessTokenV2 plays no part here; for example userId 0 with any token is invalid.
        return (userId > 0 && accessToken != null && !accessToken.isEmpty());
    }

    @Override
    public String toString() {
        return "LoginResponse{" +
                "userId=" + userId +
                ", accessToken='" + accessToken + '\'' +
                ", accessTokenV2='" + accessTokenV2 + '\'' +
                '}';
    }
}
