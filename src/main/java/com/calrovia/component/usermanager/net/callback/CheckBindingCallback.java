/*
 * Delivers third-party binding data on success, or an error code and message on failure.
 */
package com.calrovia.component.usermanager.net.callback;

import com.calrovia.component.usermanager.net.bean.ThirdPartyBinding;

public interface CheckBindingCallback {
    void onSuccess(ThirdPartyBinding data);
    void onFailed(int errorCode,String message);
}
