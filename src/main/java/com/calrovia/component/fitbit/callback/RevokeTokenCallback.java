package com.calrovia.component.fitbit.callback;

import com.calrovia.commonlogic.logicmanager.BaseLogicCallback;

/**
 * Result of revoking the Fitbit token.
 */
public interface RevokeTokenCallback extends BaseLogicCallback {

    void onSuccess();

    void onFailed(int code, String msg);
}
