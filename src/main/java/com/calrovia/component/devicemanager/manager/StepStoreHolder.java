/*
 * Contract for a component set up with a Context and DeviceDataListener that then hands back its
 * StepEntry.
 */
package com.calrovia.component.devicemanager.manager;

import android.content.Context;

import com.calrovia.component.devicemanager.callback.DeviceDataListener;

public interface StepStoreHolder {
    void init(Context context, DeviceDataListener deviceDataListener);

    StepEntry getStepStore();
}
