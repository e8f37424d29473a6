/*
 * Fills five token fields from a refresh reply's JSON. FitbitManager passes only the access token
 * and open id on to TokenCallback; expiry, refresh token and token type stay readable through the
 * getters.
 */
package com.calrovia.component.fitbit.protocol;

import com.calrovia.businesslogic.base.protocol.BaseLSJsonResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.utils.JsonUtils;

import org.json.JSONObject;

public class LSRefreshTokenResponse extends BaseLSJsonResponse {

    private String accessToken;
    private long expiresIn;
    private String refreshToken;
    private String tokenType;
    private String openId;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        // With a null object every field keeps its default: null strings and an expiresIn of 0.
        if (null != jsonObject) {


            accessToken = JsonUtils.getString(jsonObject, "access_token");
            expiresIn = JsonUtils.getLong(jsonObject, "expires_in");
            refreshToken = JsonUtils.getString(jsonObject, "refresh_token");
            tokenType = JsonUtils.getString(jsonObject, "token_type");
            openId = JsonUtils.getString(jsonObject, "open_id");

        }
    }


    public String getAccessToken() {
        return accessToken;
    }


    public long getExpiresIn() {
        return expiresIn;
    }


    public String getRefreshToken() {
        return refreshToken;
    }


    public String getTokenType() {
        return tokenType;
    }


    public String getOpenId() {
        return openId;
    }
}
