/*
 * Delivers a ThirdPartyBinding on success, or an error code and message on failure.
 */
package com.calrovia.component.usermanager.net.callback;

import com.calrovia.component.usermanager.net.bean.ThirdPartyBinding;

public interface ThirdPartyBindingCallback {
    void onSuccess(ThirdPartyBinding thirdpartyBinding);
    void onFailed(int errorCode, String errorMessage);
}
