/*
 * Receives the active-device info from syncDeviceLastTime. onError takes the code before the
 * message, the reverse of the other callbacks here.
 */
package com.calrovia.component.devicemanager.net;

import com.calrovia.businesslogic.base.logicmanager.AppLogicCallback;
import com.calrovia.component.devicemanager.bean.ActiveDeviceInfo;

public interface LastTimeCallback extends AppLogicCallback {
    void onLastTimeSuccess(ActiveDeviceInfo activeDeviceInfo);

    void onError(int errorCode,String errorMsg);
}
