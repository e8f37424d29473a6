/*
 * Android service that keeps the BLE device manager running in the background. Each start command
 * logs the call, handles a keep-alive start, registers a Bluetooth state receiver once per
 * instance, and initializes BleDeviceManager when it is idle. A start whose "from" extra is
 * "keepalive" while DeviceManagerUtils.isUserEnabled() is false stops the service and returns
 * START_NOT_STICKY. All other starts return START_STICKY. onDestroy unregisters the receiver and,
 * below Android O, starts the service again.
 */
package com.calrovia.component.devicemanager.manager;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.calrovia.ble.LsBleManager;
import com.calrovia.ble.bean.constant.ManagerStatus;
import com.calrovia.common.Logger;
import com.calrovia.component.devicemanager.util.DeviceManagerHelper;
import com.calrovia.component.devicemanager.manager.alive.GrayService;
import com.calrovia.component.devicemanager.manager.alive.KeepAliveManager;
import com.calrovia.component.devicemanager.manager.convert.DeviceManagerUtils;
import com.calrovia.component.devicemanager.manager.log.FileLogUtils;

/**
 * 后台运行服务
 */
public class DeviceService extends GrayService {
    /**
     * Null until the first start command registers it, so onDestroy only unregisters a receiver
     * that was registered.
     */
    private BluetoothStateListener bluetoothStateListener;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        FileLogUtils.writeStartDeviceLog("DeviceService", "onStartCommand", new String[]{"onStartCommand"});
        // This may call stopSelf. The check below then returns START_NOT_STICKY so the system does
        // not recreate the service for that start.
        handleKeepAliveIntent(intent);
        if (intent != null && "keepalive".equals(intent.getStringExtra("from"))
                && !DeviceManagerUtils.isUserEnabled()) {
            return Service.START_NOT_STICKY;
        }
        if (bluetoothStateListener == null) {
            bluetoothStateListener = new BluetoothStateListener();
            IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            registerReceiver(bluetoothStateListener , intentFilter);
        }
        ManagerStatus status = BleDeviceManager.getInstance().getManagerStatus();
        // Initialization runs only when the manager status is null or FREE. In any other status it
        // is only logged and left running.
        if (status != null && !status.equals(ManagerStatus.FREE)) {
            FileLogUtils.writeStartDeviceLog("DeviceService", "onStartCommand", new String[]{"BleManagerStatus:"+status});
        }else {
            // initialized is cleared before init is called with the service as caller.
            BleDeviceManager.getInstance().initialized = false;
            BleDeviceManager.getInstance().init("DeviceService");
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return Service.START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * Handles only intents whose "from" extra is "keepalive". Other intents and a null intent do
     * nothing here.
     */
    private void handleKeepAliveIntent(Intent intent) {
        if (intent != null) {
            String from = intent.getStringExtra("from");
            if ("keepalive".equals(from)) {
                if (!DeviceManagerUtils.isUserEnabled()) {
                    stopSelf();
                    return;
                }

                BleDeviceManager.getInstance().initialized = false;
                DeviceManagerHelper.refresh();

                // The Bluetooth broadcast receiver of LsBleManager is registered only when
                // BleDeviceManager reports BLE ready.
                if (BleDeviceManager.getInstance().isBleReady()) {
                    LsBleManager.getInstance().registerBluetoothBroadcastReceiver(this);
                }

                KeepAliveManager.getInstance().start();

                Logger.warn("DeviceService", "start from keeplive");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bluetoothStateListener!=null){
            unregisterReceiver(bluetoothStateListener);
        }
        try {
            // Below Android O the service starts itself again when destroyed. From O on the call
            // is skipped, and any exception from startService is ignored.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                startService(new Intent(this, DeviceService.class));
            }
        } catch (Exception e) {}

    }

}
