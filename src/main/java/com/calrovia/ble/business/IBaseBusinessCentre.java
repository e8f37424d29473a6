package com.calrovia.ble.business;

import android.content.Context;

import com.calrovia.ble.business.log.BaseDebugLogger;

/**
 * Base of the SDK's business centres (scan, pair, sync, push, upgrade): the app context and the
 * listener the centre reports to.
 */
public abstract class IBaseBusinessCentre extends BaseDebugLogger {

    protected Context mAppContext;

    protected IDeviceBusinessListener mBusinessCentreListener;

    public void initBusinessCentre(Context context, IDeviceBusinessListener listener) {
        this.mAppContext = context == null ? null : context.getApplicationContext();
        this.mBusinessCentreListener = listener;
    }
}
