package com.calrovia.ble;

import com.calrovia.ble.bean.ExcepetionRecord;
import com.calrovia.ble.bean.constant.ConnectionStableStatus;

/**
 * Bluetooth exceptions the exception centre records, and changes of connection stability.
 */
public interface OnConnectExceptionListener {

    void onExceptionRecordNotify(ExcepetionRecord record);

    void onConnectionStableStatusChange(ConnectionStableStatus status);
}
