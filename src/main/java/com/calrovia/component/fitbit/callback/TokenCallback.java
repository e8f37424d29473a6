package com.calrovia.component.fitbit.callback;

import com.calrovia.commonlogic.logicmanager.BaseLogicCallback;

/**
 * Result of loading or refreshing the Fitbit token.
 */
public interface TokenCallback extends BaseLogicCallback {

    void onSuccess(String accessToken, String openId);

    void onFailed(int code, String msg);
}
