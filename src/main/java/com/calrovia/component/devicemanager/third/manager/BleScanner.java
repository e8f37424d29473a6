/*
 * Scans for Bluetooth LE devices and reports each address once per scan to a ScanListener. Scans
 * start on BackgroundExecutor, using BluetoothLeScanner on Lollipop and later and the older
 * LeScanCallback before that or when the newer scan fails to start; both feed deliverResult, which
 * dedupes by address in foundDevices. resumeScan scans until stopped, while startScan2 cycles ten
 * seconds of scanning and ten seconds of pause on a main-thread Handler. stop clears the found
 * devices, cancels pending Handler work and calls stopScanning, which reports onScanFinished once
 * and releases the held callbacks.
 */
package com.calrovia.component.devicemanager.third.manager;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.calrovia.component.devicemanager.third.bean.BleScanResult;
import com.calrovia.component.devicemanager.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 蓝牙扫描
 */
public class BleScanner {

    private static volatile BleScanner instance;

    /**
     * Set when a scan starts and cleared only by stop(), so it stays true during startScan2's
     * pause even though no scan is running.
     */
    private volatile boolean scanning;
    private BluetoothAdapter.LeScanCallback leCallback;
    private ScanCallback scanCallback;
    private ScanListener listener;
    private Handler handler;
    private BluetoothAdapter adapter;

    /**
     * Read by startScan2's timer: the pause stops scanning only while the mode is still 2.
     */
    private int scanState = 1;  // 扫描模式，1 持续扫描 2 定时停止扫描

    /**
     * Addresses already reported in the current scan; access is synchronized on the map itself
     * because deliverResult runs on executor threads.
     */
    private Map<String, BleScanResult> foundDevices = new HashMap<>();

    private BleScanner() {
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    public static BleScanner getInstance() {
        if (instance == null) {
            synchronized (BleScanner.class) {
                if (instance == null) {
                    instance = new BleScanner();
                }
            }
        }
        return instance;
    }


    /**
     * 开始扫描
     * 扫描10秒后停止，再过10秒重新开始扫描
     */
    public void startScan2(final ScanListener listener) {
        // Emptied on every cycle, so each new ten-second scan reports nearby devices again.
        clearFoundDevices();
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                scanState = 2;
                // With no adapter, or with Bluetooth turned off, the listener is told at once that
                // scanning finished and no timer is set.
                if (adapter == null || !adapter.isEnabled()) {
                    listener.onScanFinished();
                    return;
                }

                // A scan that is already running is fully stopped first, which also drops its
                // pending timers and nulls the handler, so a fresh handler is created below.
                if (scanning) {
                    stop();
                }

                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startLollipopScan(listener);
                } else {
                    startLegacyScan(listener);
                }

                // Example: the scan runs from 0 to 10 s. At 10 s, if still marked scanning, a
                // restart is queued for 20 s and the scan stops in mode 2. At 20 s startScan2
                // clears the found devices and starts the next ten-second scan.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (BleScanner.this.scanning) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startScan2(listener);
                                }
                            }, 10 * 1000);

                            if (scanState == 2) {
                                stopScanning();
                            }
                        }
                    }
                }, 10 * 1000);
            }
        });
    }

    @SuppressWarnings("deprecation")
    private void stopScanning() {
        // The listener is told once and then cleared, which also makes later scan callbacks drop
        // their results.
        if (listener != null) {
            listener.onScanFinished();
            listener = null;
        }

        // With Bluetooth off, the callbacks are only dropped, without calling the adapter.
        if (adapter == null || !adapter.isEnabled()) {
            leCallback = null;
            scanCallback = null;
        } else {
            // Both the Lollipop callback and the legacy callback are stopped when held.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && scanCallback != null) {
                adapter.getBluetoothLeScanner().stopScan(scanCallback);
                scanCallback = null;
            }
            if (leCallback != null) {
                adapter.stopLeScan(leCallback);
                leCallback = null;
            }
        }
    }

    /**
     * 开始扫描，不会定时停止
     */
    @SuppressWarnings("deprecation")
    void resumeScan(final ScanListener listener) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Mode 1 sets no timer, so this scan runs until stop() is called.
                scanState = 1;
                if (adapter == null || !adapter.isEnabled()) {
                    listener.onScanFinished();
                    return;
                }

                if (scanning) {
                    stop();
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startLollipopScan(listener);
                } else {
                    startLegacyScan(listener);
                }
            }
        });
    }

    /**
     * 停止扫描
     */
    @SuppressWarnings("deprecation")
    public void stop() {
        // Clearing here means a later scan reports previously seen devices again.
        clearFoundDevices();
        scanning = false;
        if (handler != null) {
            // Removes every pending restart and pause task, which ends a startScan2 cycle.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        stopScanning();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void startLollipopScan(final ScanListener listener) {
        this.listener = listener;
        scanning = true;

        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                super.onScanResult(callbackType, result);
                if (BleScanner.this.listener == null) return;  // 已经停止扫描

                // Stays null when the result has no scan record.
                byte[] bytes = null;
                if (result.getScanRecord() != null) {
                    bytes = result.getScanRecord().getBytes();
                }

                BleScanResult bleScanResult = createScanResult(result.getDevice(), bytes, result.getRssi());
                deliverResult(bleScanResult);
            }
        };

        // Low-latency mode with no filters, so every nearby advertising device is passed on.
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        try {
            adapter.getBluetoothLeScanner().startScan(null, settings, scanCallback);
        } catch (Exception e) {
            startLegacyScan(listener);
            Logger.error("scan device new, err = " + e);
        }
    }

    @SuppressWarnings("deprecation")
    private void startLegacyScan(final ScanListener listener) {
        this.listener = listener;
        scanning = true;
        leCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
                if (BleScanner.this.listener == null) return;  // 已经停止扫描

                BleScanResult bleScanResult = createScanResult(device, scanRecord, rssi);
                deliverResult(bleScanResult);
            }
        };

        adapter.startLeScan(leCallback);
    }

    private void clearFoundDevices() {
        synchronized (foundDevices) {
            foundDevices.clear();
        }
    }

    private BleScanResult createScanResult(BluetoothDevice device, byte[] scanRecord, int rssi) {
        BleScanResult bleScanResult = new BleScanResult(device, scanRecord, rssi);
        return bleScanResult;
    }

    /**
     * 回调结果
     * 重复的设备只返回一次
     */
    private void deliverResult(final BleScanResult result) {
        // Dedupe and the listener call run on BackgroundExecutor, and the listener field is read
        // when the task runs, so results still queued when a stop happens are dropped.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (foundDevices) {
                    // The check and the insert happen under one lock, so two results for the same
                    // address racing on executor threads produce one report.
                    if (foundDevices.containsKey(result.getAddress())) {
                        return;
                    }

                    foundDevices.put(result.getAddress(), result);
                }
                if (listener != null) {
                    listener.onDeviceFound(result);
                }
            }
        });
    }

}
