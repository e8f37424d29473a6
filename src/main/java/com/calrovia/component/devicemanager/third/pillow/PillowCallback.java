/*
 * Reports a sync outcome: the collected pillow data, or a failure message.
 */
package com.calrovia.component.devicemanager.third.pillow;

public interface PillowCallback {

    void onSuccess(PillowData data);

    void onFail(String errorMsg);

}
