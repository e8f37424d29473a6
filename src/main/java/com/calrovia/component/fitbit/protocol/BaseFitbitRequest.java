/*
 * Sends the access token as a Bearer Authorization header, along with JSON accept and form-encoded
 * content headers. It fills the user id into the request's configured URL format.
 */
package com.calrovia.component.fitbit.protocol;

import android.text.TextUtils;

import com.calrovia.commonlogic.config.ConfigManager;
import com.calrovia.commonlogic.config.ProtocolConfig;
import com.calrovia.commonlogic.protocolmanager.request.BaseCustomUrlRequest;

public abstract class BaseFitbitRequest extends BaseCustomUrlRequest {

    private static final String HEADER_AUTH = "Authorization";

    private final String userId;

    public BaseFitbitRequest(String userId, String authorization) {
        addHeader(HEADER_AUTH, "Bearer " + authorization);
        addHeader("Accept", "application/json");
        addHeader("Content-Type", "application/x-www-form-urlencoded");

        // A null or empty user id puts "-" into the URL instead.
        if (TextUtils.isEmpty(userId)) {
            this.userId = "-";
        } else {
            this.userId = userId;
        }
    }

    @Override
    public String getUrl() {
        // No protocol config for this request name makes the URL null.
        ProtocolConfig uri = ConfigManager.getProtocolConfig(getmRequestName());
        if (uri != null) {

            return String.format(uri.getUrlFormat(), userId);
        } else {
            return null;
        }
    }


}
