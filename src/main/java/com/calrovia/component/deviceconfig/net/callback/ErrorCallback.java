/*
 * Callback contract for a failed request, given as a numeric code and a message.
 */
package com.calrovia.component.deviceconfig.net.callback;

import com.calrovia.businesslogic.base.logicmanager.AppLogicCallback;

public interface ErrorCallback extends AppLogicCallback{
    void onRequestFailed(int code,String msg);
}
