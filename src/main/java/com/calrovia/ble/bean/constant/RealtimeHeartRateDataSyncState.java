package com.calrovia.ble.bean.constant;

/**
 * Real time heart rate stream state.
 */
public enum RealtimeHeartRateDataSyncState {
    UNKNOWN, START, STOP
}
