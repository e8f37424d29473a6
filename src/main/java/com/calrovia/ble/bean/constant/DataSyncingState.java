package com.calrovia.ble.bean.constant;

/**
 * History sync progress states.
 */
public enum DataSyncingState {
    START, SYNCING, END
}
