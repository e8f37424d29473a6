package com.calrovia.component.devicemanager.data.sleep.observer;

/**
 * Told when new sleep records from a device were stored.
 */
public interface SleepDataUpdateObserver {

    void onSleepDataUpdate();
}
