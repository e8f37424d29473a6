package com.calrovia.component.devicemanager.manager;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by DeviceService: when the phone's Bluetooth comes on, the devices are handed to the
 * SDK again so that receiving resumes.
 */
public class BluetoothStateListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) return;
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        if (state == BluetoothAdapter.STATE_ON) {
            BleDeviceManager.getInstance().restartDataReceive("bluetooth on");
        }
    }
}
