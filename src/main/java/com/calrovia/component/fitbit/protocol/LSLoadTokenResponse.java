package com.calrovia.component.fitbit.protocol;

import com.calrovia.businesslogic.base.protocol.BaseLSJsonResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.utils.JsonUtils;

import org.json.JSONObject;

/**
 * Token fields read from the JSON data. A null object leaves strings null and expiresIn at 0.
 */
public class LSLoadTokenResponse extends BaseLSJsonResponse {

    private String accessToken;
    private long expiresIn;
    private String refreshToken;
    private String tokenType;
    private String openId;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        if (null != jsonObject) {

            accessToken = JsonUtils.getString(jsonObject, "access_token");
            expiresIn = JsonUtils.getLong(jsonObject, "expires_in");
            refreshToken = JsonUtils.getString(jsonObject, "refresh_token");
            tokenType = JsonUtils.getString(jsonObject, "token_type");
            // FitbitManager passes only accessToken and this openId to TokenCallback; the other
            // fields are kept for callers of the getters.
            openId = JsonUtils.getString(jsonObject, "open_id");

        }
    }


    /**
     * Gets the value of accessToken .
     *
     * @return the accessToken
     */
    public String getAccessToken() {
        return accessToken;
    }


    /**
     * Gets the value of expiresIn .
     *
     * @return the expiresIn
     */
    public long getExpiresIn() {
        return expiresIn;
    }


    /**
     * Gets the value of refreshToken .
     *
     * @return the refreshToken
     */
    public String getRefreshToken() {
        return refreshToken;
    }


    /**
     * Gets the value of tokenType .
     *
     * @return the tokenType
     */
    public String getTokenType() {
        return tokenType;
    }


    public String getOpenId() {
        return openId;
    }
}
