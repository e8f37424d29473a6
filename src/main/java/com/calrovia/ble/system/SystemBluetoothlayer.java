/*
 * Connects the SDK to Android's Bluetooth stack through one process-wide instance. It covers
 * adapter on/off, LE scanning, bonding, and GATT connect, discover, disconnect, reconnect and
 * close. initWithContext must run first: it stores the application context, finds the adapter and
 * starts the "ble-gatt" handler thread. Every GATT request after that is posted to that thread
 * through post(), so requests reach the stack one at a time in posting order. scanning and
 * bluetoothStatus hold state that the callers read back later. destoryInstance stops any scan,
 * quits the thread and drops the singleton.
 */
package com.calrovia.ble.system;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.calrovia.ble.bean.BleScanResults;
import com.calrovia.ble.bean.constant.BluetoothStatus;
import com.calrovia.ble.business.log.BaseDebugLogger;
import com.calrovia.ble.business.log.report.ActionEvent;
import com.calrovia.ble.system.connect.OnBluetoothGattListener;
import com.calrovia.ble.system.gatt.common.DeviceConnectInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The SDK's access to Android's Bluetooth stack: adapter state, LE scanning, GATT connect,
 * discover, disconnect and close, and bonding. GATT requests run on one handler thread so the
 * stack sees them one at a time.
 */
public class SystemBluetoothlayer extends BaseDebugLogger implements ISystemBluetoothlayer {

    /**
     * The singleton; destoryInstance sets it back to null, so the next getInstance builds a fresh
     * object that needs initWithContext again.
     */
    private static SystemBluetoothlayer instance;

    private Context mContext;
    private BluetoothAdapter mBluetoothAdapter;
    private HandlerThread mGattThread;
    private Handler mGattHandler;
    private OnScanResultsListener mScanResultsListener;
    private boolean scanning;
    private boolean gattHandlerResetStatus;
    /**
     * Records the last on/off request made through this class, not the adapter's real state; it
     * starts as UNKNOWN and changes only in the restart methods or resetBluetoothStatus.
     */
    private BluetoothStatus bluetoothStatus = BluetoothStatus.UNKNOWN;

    /**
     * One callback object serves every scan, which is why startScanning and stopScanning can stop
     * a scan by passing this same instance.
     */
    private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // The listener is copied to a local first, so a listener swapped by another thread
            // cannot become null between the check and the call.
            OnScanResultsListener listener = mScanResultsListener;
            if (listener != null && device != null) {
                listener.onScanResults(new BleScanResults(device, rssi, scanRecord));
            }
        }
    };

    public static synchronized SystemBluetoothlayer getInstance() {
        if (instance == null) {
            instance = new SystemBluetoothlayer();
        }
        return instance;
    }

    @Override
    public synchronized boolean initWithContext(Context context) {
        if (context == null) {
            return false;
        }
        // The application context is kept so a passed Activity is not held for the singleton's
        // lifetime.
        mContext = context.getApplicationContext();
        BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        // Falls back to getDefaultAdapter when no BluetoothManager service is returned; the result
        // decides the return value, but the GATT thread is started either way.
        mBluetoothAdapter = manager != null ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
        // A GATT thread that has ended (quit or died on an error) is replaced on a new start.
        if (mGattThread == null || !mGattThread.isAlive()) {
            mGattThread = new HandlerThread("ble-gatt");
            mGattThread.start();
            mGattHandler = new Handler(mGattThread.getLooper());
        }
        return mBluetoothAdapter != null;
    }

    @Override
    public synchronized void destoryInstance() {
        stopScanning("destroy");
        if (mGattThread != null) {
            mGattThread.quitSafely();
            mGattThread = null;
            mGattHandler = null;
        }
        instance = null;
    }

    @Override
    public boolean isLowEnergySupported() {
        return mContext != null && mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    @Override
    public String getBluetoothStatus() {
        // Gives the text form of the enum, which is UNKNOWN until a restart method or
        // resetBluetoothStatus changes it.
        return String.valueOf(bluetoothStatus);
    }

    @Override
    public void resetBluetoothStatus(BluetoothStatus status) {
        this.bluetoothStatus = status;
    }

    @Override
    public boolean isBluetoothEnabled() {
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    /**
     * Whether the adapter was switched off by the SDK's request.
     */
    @Override
    public boolean isDisableBluetoothWithCode() {
        return BluetoothStatus.DISABLE == bluetoothStatus;
    }

    @Override
    public boolean isEnabeBluetoothWithCode() {
        return BluetoothStatus.ENABLE == bluetoothStatus;
    }

    @Override
    public void startBluetoothDiscovery() {
        if (mBluetoothAdapter != null && isBluetoothEnabled() && !mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.startDiscovery();
        }
    }

    @Override
    public void stopBluetoothDiscovery() {
        if (mBluetoothAdapter != null && mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
    }

    /**
     * Drops the system bond of the device (hidden BluetoothDevice.removeBond).
     */
    @Override
    public void removeBondDevice(String macAddress) {
        BluetoothDevice device = getSystemBinding(macAddress);
        if (device == null) {
            return;
        }
        try {
            // removeBond is looked up by reflection at each call; a missing method or a failed
            // invoke is only logged, and an address with no system bond does nothing.
            Method removeBond = BluetoothDevice.class.getMethod("removeBond");
            removeBond.invoke(device);
        } catch (Exception e) {
            printLogMessage(getGeneralLogInfo(macAddress, "failed to remove bond," + e, ActionEvent.Warning_Message, null, false));
        }
    }

    @Override
    public void restartBluetoothAdapter() {
        if (mBluetoothAdapter == null) {
            return;
        }
        // The status is set before disable() so isDisableBluetoothWithCode already reads true when
        // the adapter's state change arrives.
        bluetoothStatus = BluetoothStatus.DISABLE;
        mBluetoothAdapter.disable();
    }

    @Override
    public void restartBluetooth() {
        if (mBluetoothAdapter == null) {
            return;
        }
        // The same order as the disable path: ENABLE is recorded before enable() is asked.
        bluetoothStatus = BluetoothStatus.ENABLE;
        mBluetoothAdapter.enable();
    }

    @Override
    public List<BluetoothDevice> getConnectedBleDevices() {
        if (mContext == null) {
            return Collections.emptyList();
        }
        BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager == null) {
            return Collections.emptyList();
        }
        // The system list is copied into a new ArrayList, so callers get their own list.
        return new ArrayList<BluetoothDevice>(manager.getConnectedDevices(BluetoothProfile.GATT));
    }

    @Override
    public boolean checkDeviceMacAddress(String macAddress) {
        return BluetoothAdapter.checkBluetoothAddress(macAddress);
    }

    @Override
    public BluetoothDevice checkDeviceConnectStateFromSystem(String macAddress) {
        for (BluetoothDevice device : getConnectedBleDevices()) {
            // Addresses are compared ignoring case, so "aa:bb:…" matches "AA:BB:…"; the result is
            // null when no GATT-connected device matches.
            if (device.getAddress().equalsIgnoreCase(macAddress)) {
                return device;
            }
        }
        return null;
    }

    @Override
    public boolean isScanning() {
        return scanning;
    }

    @Override
    public synchronized boolean startScanning(OnScanResultsListener listener) {
        if (!isBluetoothEnabled()) {
            return false;
        }
        // A running scan uses the same callback, so it is stopped first and a new scan then starts
        // with the new listener.
        if (scanning) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
        mScanResultsListener = listener;
        // The flag holds the adapter's answer; when the start fails, scanning stays false and the
        // listener hears onScanFailure, but no failure is reported when Bluetooth is off.
        scanning = mBluetoothAdapter.startLeScan(mLeScanCallback);
        if (!scanning && listener != null) {
            listener.onScanFailure();
        }
        return scanning;
    }

    /**
     * Stops the scan; the argument names who asked, for the log.
     */
    @Override
    public synchronized boolean stopScanning(String caller) {
        if (!scanning) {
            return false;
        }
        // The flag is cleared before the adapter call so isScanning reads false at once; a second
        // call then returns false without touching the adapter.
        scanning = false;
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
        printLogMessage(getPrintLogInfo("stop scanning from " + caller, 3));
        return true;
    }

    /**
     * Restarts a scan that the system stopped while the SDK still expects one.
     */
    public synchronized boolean checkBluetoothScanStatus(OnScanResultsListener listener) {
        // With no scan expected this returns false and starts nothing; with a null listener it
        // only reports the current flag.
        if (!scanning || listener == null) {
            return scanning;
        }
        // startScanning stops the old scan on the shared callback and starts a new one, so the
        // restart counts as one scan.
        return startScanning(listener);
    }

    @Override
    public boolean connectBluetoothDevice(final DeviceConnectInfo connectInfo, final OnBluetoothGattListener listener) {
        if (connectInfo == null || connectInfo.getDevice() == null || mContext == null) {
            return false;
        }
        // The method returns true once the request is queued, not when it is connected; the real
        // outcome comes later through onGattConnectEvent.
        post(new Runnable() {
            @Override
            public void run() {
                // autoConnect is false, so the stack attempts one direct connection; gatt events
                // go to the callback carried by connectInfo.
                BluetoothGatt gatt = connectInfo.getDevice().connectGatt(mContext, false, connectInfo.getGattCallback());
                if (listener != null) {
                    // A null BluetoothGatt is reported as a failed connect event (false).
                    listener.onGattConnectEvent(connectInfo.getMacAddress(), gatt, gatt != null);
                }
            }
        });
        return true;
    }

    @Override
    public boolean cancelBluetoothDeviceConnection(final BluetoothGatt bluetoothGatt, String action) {
        if (bluetoothGatt == null) {
            return false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                // Only disconnects; the BluetoothGatt stays open and can be reused by
                // reconnectBluetoothGatt until closeBluetoothGatt releases it.
                bluetoothGatt.disconnect();
            }
        });
        return true;
    }

    @Override
    public void closeBluetoothGatt(final BluetoothGatt bluetoothGatt, final String action, final OnBluetoothGattListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (bluetoothGatt != null) {
                    bluetoothGatt.close();
                }
                if (listener != null) {
                    // The close event is always reported as true, even when the gatt was null and
                    // nothing was closed.
                    listener.onGattCloseEvent(action, true);
                }
            }
        });
    }

    @Override
    public void reconnectBluetoothGatt(final BluetoothGatt bluetoothGatt) {
        if (bluetoothGatt == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                // Reconnects on the existing BluetoothGatt object instead of making a new one
                // through connectGatt.
                bluetoothGatt.connect();
            }
        });
    }

    @Override
    public Set<BluetoothDevice> getSystemBindedDevices() {
        if (mBluetoothAdapter == null) {
            return Collections.emptySet();
        }
        // Gives an empty set before initWithContext has found an adapter.
        return mBluetoothAdapter.getBondedDevices();
    }

    @Override
    public BluetoothDevice getSystemBinding(String address) {
        for (BluetoothDevice device : getSystemBindedDevices()) {
            if (device.getAddress().equalsIgnoreCase(address)) {
                return device;
            }
        }
        return null;
    }

    @Override
    public BluetoothDevice createBluetoothDevice(String address) {
        // The address is checked first because getRemoteDevice throws IllegalArgumentException on
        // a malformed address; this method returns null instead.
        if (mBluetoothAdapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return null;
        }
        return mBluetoothAdapter.getRemoteDevice(address);
    }

    @Override
    public void bindingDevice(BluetoothDevice device) {
        // Bonding starts only from BOND_NONE, so a device that is already bonding or bonded is
        // left alone.
        if (device != null && device.getBondState() == BluetoothDevice.BOND_NONE) {
            device.createBond();
        }
    }

    @Override
    public void discoverGattService(final BluetoothGatt bluetoothGatt, String action) {
        if (bluetoothGatt == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                bluetoothGatt.discoverServices();
            }
        });
    }

    @Override
    public boolean getGattHandlerResetStatus() {
        return gattHandlerResetStatus;
    }

    @Override
    public void updateGattHandlerResetStatus(boolean newStatus) {
        this.gattHandlerResetStatus = newStatus;
    }

    @Override
    public synchronized void resetGattHandlerThread() {
        if (mGattThread != null) {
            // quitSafely lets messages that are already due finish, then the thread ends; requests
            // posted after this go to the new thread.
            mGattThread.quitSafely();
        }
        mGattThread = new HandlerThread("ble-gatt");
        mGattThread.start();
        mGattHandler = new Handler(mGattThread.getLooper());
        // The flag stays true until a caller clears it through updateGattHandlerResetStatus.
        gattHandlerResetStatus = true;
    }

    private void post(Runnable task) {
        // The handler is read into a local because resetGattHandlerThread or destoryInstance can
        // replace or null the field at the same time.
        Handler handler = mGattHandler;
        if (handler != null) {
            handler.post(task);
        } else {
            // When no GATT thread exists, before init or after destroy, the request runs on the
            // main thread instead of being dropped.
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
