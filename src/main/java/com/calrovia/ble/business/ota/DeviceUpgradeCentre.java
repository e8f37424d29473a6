/*
 * Keeps two maps keyed by the normalised address, one for the running upgrade worker and one for
 * the app's upgrade listener, and one private workerListener that every worker it builds reports
 * to. upgradeDevice builds and connects a worker, whose progress and state events come back
 * through workerListener and are forwarded to the app. A success or failure removes both entries,
 * and isUpgradingDevice checks for them. When the device asks for upgrade mode, a scan finds it
 * under its new name and the same worker reconnects to the scanned address.
 */
package com.calrovia.ble.business.ota;

import com.calrovia.ble.OnDeviceUpgradeListener;
import com.calrovia.ble.bean.BleScanResults;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.ble.bean.constant.ScanMode;
import com.calrovia.ble.business.BusinessCentreStatus;
import com.calrovia.ble.business.IDeviceBusinessListener;
import com.calrovia.ble.business.log.report.ActionEvent;
import com.calrovia.ble.business.scan.BleScanCentre;
import com.calrovia.ble.protocol.ProtocolWorkerBuilder;
import com.calrovia.ble.protocol.stack.ProtocolMessage;
import com.calrovia.ble.protocol.stack.ProtocolStackClassifier;
import com.calrovia.ble.protocol.worker.ota.UpgradeWorker;
import com.calrovia.ble.protocol.worker.BaseDeviceWorker;
import com.calrovia.ble.protocol.worker.IBaseDeviceWorker;
import com.calrovia.ble.tools.CommonlyUtils;
import com.calrovia.ble.tools.DataParseUtils;

import java.io.File;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs firmware upgrades: builds the upgrade worker the file asks for, connects it, relays its
 * progress and result to the app, and scans for the device when it restarts in upgrade mode.
 */
public class DeviceUpgradeCentre extends IDeviceUpgradeBusiness {

    /**
     * No worker could be built for the file.
     */
    public static final int ERROR_UNSUPPORTED_FILE = 2;

    private static DeviceUpgradeCentre instance;

    private final Map<String, IBaseDeviceWorker> upgradeWorkers = new ConcurrentHashMap<String, IBaseDeviceWorker>();
    private final Map<String, OnDeviceUpgradeListener> upgradeListeners = new ConcurrentHashMap<String, OnDeviceUpgradeListener>();

    public static synchronized DeviceUpgradeCentre getInstance() {
        if (instance == null) {
            instance = new DeviceUpgradeCentre();
        }
        return instance;
    }

    @Override
    public void upgradeDevice(LsDeviceInfo device, File upgradeFile, OnDeviceUpgradeListener listener) {
        // All four arguments are required; if one is missing the call returns without telling the
        // listener.
        if (device == null || device.getMacAddress() == null || upgradeFile == null || listener == null) {
            return;
        }
        String mac = device.getMacAddress();
        // Only one upgrade per address: a second request is logged and dropped while the first is
        // still in the map.
        if (isUpgradingDevice(mac)) {
            printLogMessage(getGeneralLogInfo(mac, "device is upgrading already", ActionEvent.Upgrade_Message, null, false));
            return;
        }
        IBaseDeviceWorker worker = ProtocolWorkerBuilder.getInstance().createUpgradingWorker(mAppContext, device, upgradeFile);
        // The builder chooses the worker from the device and the file; null means no worker fits,
        // and this is reported at once as a failure with code 2.
        if (worker == null) {
            listener.onDeviceUpdradeStateChange(mac, DeviceUpgradeStatus.UPGRADE_FAILURE, ERROR_UNSUPPORTED_FILE);
            return;
        }
        // Both entries are stored before connecting, so that any event the worker reports while
        // connecting finds the listener.
        upgradeWorkers.put(key(mac), worker);
        upgradeListeners.put(key(mac), listener);
        worker.registerDeviceCentreCallback(workerListener);
        // A BaseDeviceWorker supplies its own upgrade stack, which is copied into a new LinkedList
        // so the worker consumes the copy; other workers get an empty queue.
        Queue<ProtocolMessage> stack = worker instanceof BaseDeviceWorker ? ((BaseDeviceWorker) worker).getUpgradeProtocolStack() : null;
        worker.connectDevice(mac, stack == null ? new LinkedList<ProtocolMessage>() : new LinkedList<ProtocolMessage>(stack), BusinessCentreStatus.FREE);
    }

    @Override
    public void cancelDeviceUpgrade(String macAddress) {
        // The entries are removed before the worker is stopped, so a state event caused by the
        // stop finds no listener and is not forwarded.
        IBaseDeviceWorker worker = upgradeWorkers.remove(key(macAddress));
        upgradeListeners.remove(key(macAddress));
        // A BaseDeviceWorker is interrupted; any other worker is only disconnected.
        if (worker instanceof BaseDeviceWorker) {
            ((BaseDeviceWorker) worker).interrupt();
        } else if (worker != null) {
            worker.disconnect();
        }
    }

    @Override
    public void cancelAllDeviceUpgrade() {
        // Walks a copy of the keys, so the removals made by cancelDeviceUpgrade do not affect the
        // walk.
        for (String mac : new HashSet<String>(upgradeWorkers.keySet())) {
            cancelDeviceUpgrade(mac);
        }
    }

    @Override
    public Set<String> getAllUpgradeWorkerKey() {
        return new HashSet<String>(upgradeWorkers.keySet());
    }

    @Override
    public boolean isUpgradingDevice(String macAddress) {
        // True from the moment upgradeDevice stores the worker until a success, a failure or a
        // cancel removes it.
        return macAddress != null && upgradeWorkers.containsKey(key(macAddress));
    }

    @Override
    public boolean isUpgradeCentreInit() {
        // Set by initBusinessCentre; a null context passed there leaves the centre reported as not
        // initialised.
        return mAppContext != null;
    }

    @Override
    public void releaseResourses() {
        cancelAllDeviceUpgrade();
    }

    @Override
    public IBaseDeviceWorker getUpgradeWorker(String macAddress) {
        return macAddress == null ? null : upgradeWorkers.get(key(macAddress));
    }

    private final IDeviceBusinessListener workerListener = new IDeviceBusinessListener() {

        @Override
        public void onUpgradeProgress(String macAddress, int progress) {
            OnDeviceUpgradeListener listener = upgradeListeners.get(key(macAddress));
            if (listener != null) {
                listener.onDeviceUpgradeProcess(progress);
            }
        }

        @Override
        public void onUpgradeStateChanges(IBaseDeviceWorker worker, String macAddress, DeviceUpgradeStatus status, int errorCode) {
            OnDeviceUpgradeListener listener = upgradeListeners.get(key(macAddress));
            // Success and failure are final: the entries are cleared and the upgrade scan's
            // timeout is cancelled, while other states leave the upgrade running. The listener was
            // read before the removal, so it is still called.
            if (DeviceUpgradeStatus.UPGRADE_SUCCESS == status || DeviceUpgradeStatus.UPGRADE_FAILURE == status) {
                upgradeWorkers.remove(key(macAddress));
                upgradeListeners.remove(key(macAddress));
                BleScanCentre.getInstance().cancelScanTimeout();
            }
            if (listener != null) {
                listener.onDeviceUpdradeStateChange(macAddress, status, errorCode);
            }
        }

        /**
         * The device restarted in upgrade mode under a new advertisement: find it (the scan
         * centre hands upgrade-mode results on unfiltered) and hand it to its worker, which goes
         * on with the firmware transfer (a pedometer's worker came with the stack that only
         * switches the device to upgrade mode).
         */
        @Override
        public void onScanUpgradeModeRequest(final String macAddress) {
            // The timeout is armed before the scan starts, so a device that never reappears ends
            // in onScanTimeout.
            BleScanCentre.getInstance().setScanTimeout(SCAN_TIMEOUT, BusinessCentreStatus.UPGRADING);
            BleScanCentre.getInstance().startScan(ScanMode.SCAN_FOR_UPGRADE, new IDeviceBusinessListener() {
                @Override
                public void onBleScanResults(BleScanResults scanned) {
                    IBaseDeviceWorker worker = upgradeWorkers.get(key(macAddress));
                    // Results are skipped until a name in upgrade mode appears, and also after a
                    // cancel has taken the worker out of the map.
                    if (worker == null || scanned == null || !DataParseUtils.isUpgradeModelDevice(scanned.getName())) {
                        return;
                    }
                    // Scanning stops on the first matching result, before the connection begins.
                    BleScanCentre.getInstance().stopScan("upgrade device found");
                    // An UpgradeWorker gets the shared upgrade stack from the classifier, any
                    // other BaseDeviceWorker gets its own stack, and any other worker gets an
                    // empty queue.
                    Queue<ProtocolMessage> stack = worker instanceof UpgradeWorker ? ProtocolStackClassifier.getUpgradeProtocolStack()
                            : worker instanceof BaseDeviceWorker ? ((BaseDeviceWorker) worker).getUpgradeProtocolStack() : null;
                    // Connects to the address just scanned, which can differ from the original
                    // one; the map key stays the original address.
                    worker.connectDevice(scanned.getAddress(), stack == null ? new LinkedList<ProtocolMessage>() : new LinkedList<ProtocolMessage>(stack), BusinessCentreStatus.FREE);
                }

                @Override
                public void onScanTimeout() {
                    // Routed through workerListener, so the failure also clears the map entries
                    // and reaches the app listener; code 12 is passed on as it is.
                    DeviceUpgradeCentre.this.workerListener.onUpgradeStateChanges(upgradeWorkers.get(key(macAddress)), macAddress, DeviceUpgradeStatus.UPGRADE_FAILURE, 12);
                }
            });
        }
    };

    private static String key(String macAddress) {
        // Every map in this class is keyed through this method, so stores and lookups must both go
        // through it.
        return CommonlyUtils.formatMapKey(macAddress);
    }
}
