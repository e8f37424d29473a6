/*
 * Runs a firmware upgrade for a stored device. It looks up the device and the file on a worker
 * thread and shows a progress dialog. After a 5-second delay it hands the file to the BLE manager,
 * and it reports progress and the result to the callback on the main thread. startUpgrade makes
 * one attempt, while resumeUpgrade starts itself again on any failure code it does not list. The
 * upgrading flag on BleDeviceManager gates both paths; interruptUpgrade clears it, so an interrupt
 * during the delay makes the later check report a cancel. The outcome is saved per device so that
 * getOtaStatus can read it back.
 */
package com.calrovia.component.devicemanager.manager;

import android.app.Activity;

import com.calrovia.ble.LsBleManager;
import com.calrovia.ble.OnDeviceUpgradeListener;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.component.devicemanager.callback.OtaCallback;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.convert.DeviceUtils;
import com.calrovia.component.devicemanager.runner.TaskRunner;
import com.calrovia.component.devicemanager.util.DeviceManagerHelper;
import com.calrovia.component.devicemanager.util.Logger;
import com.calrovia.component.devicemanager.util.ProgressHelper;

import java.io.File;

public class DeviceUpgradeManager {
    /**
     * volatile, so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile DeviceUpgradeManager instance;

    private final int STATE_UPGRADING = 1;
    private final int STATE_IDLE = 2;

    /**
     * Used for state logging: it is set to upgrading once the checks pass, and set back to idle on
     * success, on a failure that is not retried, or on interrupt.
     */
    private int upgradeState = STATE_IDLE;

    private LsBleManager bleManager;
    /**
     * Supplies the upgrading flag, the Bluetooth state and the log helpers used throughout this
     * class.
     */
    private BleDeviceManager stateHolder;

    private DeviceUpgradeManager() {
        bleManager = LsBleManager.getInstance();
        stateHolder = BleDeviceManager.getInstance();
    }

    public static DeviceUpgradeManager getInstance() {
        if (instance == null) {
            synchronized (DeviceUpgradeManager.class) {
                if (instance == null)
                    instance = new DeviceUpgradeManager();
            }
        }
        return instance;
    }


    /**
     * 升级设备固件：校验设备与固件文件后，延迟 5 秒开始升级；
     * MamboWatch、MamboMT、MamboGold、MamboMid、AliPayCard 走可恢复的升级流程。
     */
    public void upgradeDevice(final Activity activity, final String deviceId, final String firmwareFilePath, final OtaCallback callback) {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                // The lookup runs on the worker thread; an unknown id reports code 101 on the main
                // thread and stops before any state changes.
                final Device device = DeviceDbHelper.getDevice(deviceId);
                if (device == null) {
                    if (callback != null) {
                        runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFinish(false, 101, "Device Not Found !");
                            }
                        });
                    }
                    return;
                }
                // A missing file reports code 103 and returns before the upgrading flag is set.
                final File file = new File(firmwareFilePath);
                if (!file.exists()) {
                    if (callback != null) {
                        runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFinish(false, 103, "File Not Found !");
                            }
                        });
                    }
                    return;
                }
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        ProgressHelper.show(activity);
                    }
                });
                // Set before the delay; both paths check it after the delay, so clearing it in the
                // meantime cancels the run.
                stateHolder.upgrading = true;
                logEvent("upgradeDevice");
                upgradeState = STATE_UPGRADING;
                // The chosen path runs 5000 ms later, while the progress dialog stays on screen.
                TaskRunner.executeDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // These five sale types take the retrying path; every other type takes the
                        // single-attempt path.
                        if (device.getSaleType().equals(SaleType.MamboWatch) || SaleType.MamboMT == device.getSaleType() || SaleType.MamboGold == device.getSaleType() || SaleType.MamboMid == device.getSaleType() || SaleType.AliPayCard == device.getSaleType())
                            resumeUpgrade(activity, device, file, callback);
                        else
                            startUpgrade(activity, device, file, callback);
                    }
                }, 5 * 1000);
            }
        });
    }

    private void startUpgrade(final Activity activity, final Device device, final File file, final OtaCallback callback) {
        // The flag was cleared during the delay: dismiss the dialog and report code 26 without
        // contacting the device.
        if (!stateHolder.upgrading) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    ProgressHelper.dismiss(activity);
                    if (callback != null)
                        callback.onFinish(false, 26, "Upgrading Cancel !");
                }
            });
            return;
        }
        // Called first to end any earlier upgrade process for this device's MAC before the new one
        // starts.
        bleManager.interruptUpgradeProcess(device.getMacConvert());
        bleManager.upgradeDeviceFirmware(DeviceUtils.getDeviceInfo(device.getId()), file, new OnDeviceUpgradeListener() {
            @Override
            public void onDeviceUpdradeStateChange(final String mac, final DeviceUpgradeStatus status, final int errCode) {
                stateHolder.logDeviceManager("onDeviceUpdradeStateChange, mac=" + mac + ", status=" + status + ", errCode=" + errCode);
                // On success the status is saved and the flag cleared, and the callback gets
                // errCode with the MAC as its message.
                if (status == DeviceUpgradeStatus.UPGRADE_SUCCESS) {
                    saveOtaStatus(device.getId(), DeviceUpgradeStatus.UPGRADE_SUCCESS);
                    resetUpgrading();
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            ProgressHelper.dismiss(activity);
                            if (callback != null) {
                                callback.onFinish(true, errCode, mac);
                            }
                        }
                    });
                    upgradeState = STATE_IDLE;
                    logState("upgradeDevice");
                } else if (status == DeviceUpgradeStatus.UPGRADE_FAILURE) {
                    resetUpgrading();
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            ProgressHelper.dismiss(activity);
                            if (callback != null) {
                                callback.onFinish(false, errCode, mac);
                            }
                        }
                    });
                    upgradeState = STATE_IDLE;
                    logState("upgradeDevice");
                } else if (status == DeviceUpgradeStatus.ENTER_UPGRADE_MODE) {
                    // 进入升级模式时先记为失败，成功后再覆盖
                    saveOtaStatus(device.getId(), DeviceUpgradeStatus.UPGRADE_FAILURE);
                }
            }

            @Override
            public void onDeviceUpgradeProcess(final int progress) {
                // Progress is forwarded on the main thread only when a callback exists.
                if (callback != null)
                    runOnMain(new Runnable() {
                        public void run() {
                            callback.onProgress(progress);
                        }
                    });
            }
        });
    }

    private void resumeUpgrade(final Activity activity, final Device device, final File file, final OtaCallback callback) {
        // Needs both Bluetooth on and the flag set. Each retry from the failure branch checks this
        // again, so turning Bluetooth off or interrupting ends the retry loop.
        boolean allowUpgrade = isUpgrading();
        if (allowUpgrade) {
            Logger.debug("ResumeUpgradeDevice:" + device.getMac());
            bleManager.interruptUpgradeProcess(device.getMacConvert());
            bleManager.upgradeDeviceFirmware(DeviceUtils.getDeviceInfo(device.getId()), file, new OnDeviceUpgradeListener() {
                @Override
                public void onDeviceUpdradeStateChange(final String mac, final DeviceUpgradeStatus status, final int errCode) {
                    Logger.debug("ResumeUpgradeDevice Status:" + status);
                    stateHolder.logDeviceManager("onDeviceUpdradeStateChange, mac=" + mac + ", status=" + status + ", errCode=" + errCode);
                    if (status == DeviceUpgradeStatus.UPGRADE_SUCCESS) {
                        saveOtaStatus(device.getId(), status);
                        resetUpgrading();
                        runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                ProgressHelper.dismiss(activity);
                                if (callback != null)
                                    callback.onFinish(true, errCode, mac);
                            }
                        });
                        upgradeState = STATE_IDLE;
                        logState("upgradeDevice");
                    } else if (status == DeviceUpgradeStatus.UPGRADE_FAILURE) {
                        // Listed codes end the attempt with a message; any other code retries with
                        // the same file. For example, errCode 7 retries, while 11 reports the
                        // low-battery message.
                        final String info;
                        boolean resumeUpgrade = false;
                        switch (errCode) {
                            case -2:
                                info = "升级失败,蓝牙管理者未初始化";
                                break;
                            case 2:
                                info = "升级失败,文件格式错误";
                                break;
                            case 5:
                                info = "升级失败,蓝牙管理内部状态错乱";
                                break;
                            case 9:
                                info = "升级失败，文件效验";
                                break;
                            case 11:
                                info = "升级失败，电量不足";
                                break;
                            case 12:
                                info = "升级失败，代码版本不符合";
                                break;
                            case 13:
                                info = "升级失败，固件文件头效验失败";
                                break;
                            case 14:
                                info = "升级失败，flash写入出错";
                                break;
                            case 23:
                                info = "升级失败,请打开蓝牙";
                                break;
                            default:
                                info = "";
                                resumeUpgrade = true;
                                break;
                        }
                        // A retry leaves the flag, the state and the stored status unchanged.
                        if (resumeUpgrade)
                            resumeUpgrade(activity, device, file, callback);
                        else {
                            //手机蓝牙被关闭引起的升级失败不清除升级状态
                            if (23 != errCode) {
                                resetUpgrading();
                                upgradeState = STATE_IDLE;
                                logState("upgradeDevice");
                            }
                            // The failure status is saved whether or not a callback was given.
                            saveOtaStatus(device.getId(), DeviceUpgradeStatus.UPGRADE_FAILURE);
                            runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    ProgressHelper.dismiss(activity);
                                    if (callback != null)
                                        callback.onFinish(false, errCode, info);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onDeviceUpgradeProcess(final int progress) {
                    if (callback != null)
                        runOnMain(new Runnable() {
                            public void run() {
                                callback.onProgress(progress);
                            }
                        });
                }
            });
        } else {
            // The attempt is not allowed: dismiss the dialog, then report code 24 if Bluetooth is
            // off, otherwise code 26.
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    ProgressHelper.dismiss(activity);
                    if (callback == null)
                        return;
                    if (!isBluetoothOn())
                        callback.onFinish(false, 24, "手机未打开蓝牙，请先打开手机蓝牙");
                    else
                        callback.onFinish(false, 26, "Upgrading Cancel !");
                }
            });
        }
    }

    /**
     * Logs the status, then stores it per device id; getOtaStatus reads the stored value back.
     */
    private void saveOtaStatus(String deviceId, DeviceUpgradeStatus status) {
        BleDeviceManager.getInstance().logDeviceManager("save ota status >> " + status);
        DeviceManagerHelper.saveOtaStatus(deviceId, status);
    }

    /**
     * Returns null when no status has been stored for the device.
     */
    public DeviceUpgradeStatus getOtaStatus(String deviceId) {
        String deviceStatus = DeviceManagerHelper.getOtaStatus(deviceId);
        // The stored text "UPGRAGE_FAILURE" is matched case-insensitively and mapped to
        // UPGRADE_FAILURE. Any other text goes to valueOf, which throws IllegalArgumentException
        // for a name not in DeviceUpgradeStatus.
        if (deviceStatus != null && deviceStatus.equalsIgnoreCase("UPGRAGE_FAILURE")) {
            return DeviceUpgradeStatus.UPGRADE_FAILURE;
        } else {
            return deviceStatus == null ? null : DeviceUpgradeStatus.valueOf(deviceStatus);
        }
    }

    /**
     * Clears the flag that both paths check before each attempt.
     */
    private synchronized void resetUpgrading() {
        stateHolder.upgrading = false;
    }

    /**
     * False when Bluetooth is off, even if the flag is still set.
     */
    private synchronized boolean isUpgrading() {
        return isBluetoothOn() && stateHolder.upgrading;
    }

    private boolean isBluetoothOn() {
        return stateHolder.isBleEnabled();
    }

    private void logState(String event) {
        stateHolder.logState(event);
    }

    private void logEvent(String event) {
        stateHolder.logEvent(event);
    }

    /**
     * Clears the flag first, so a pending delayed start or a retry stops, then asks the BLE
     * manager to stop this device's upgrade. The state is logged only when it was not already
     * idle.
     */
    public void interruptUpgrade(Device device) {
        resetUpgrading();
        bleManager.interruptUpgradeProcess(device.getMacConvert());
        if (upgradeState != STATE_IDLE) {
            upgradeState = STATE_IDLE;
            logState("interruptUpgrade");
        }
    }

    /**
     * Device lookup and file checks run through this, off the main thread.
     */
    private void runOnWorker(Runnable runnable) {
        TaskRunner.execute(runnable);
    }

    /**
     * Every callback and progress-dialog call in this class goes through here.
     */
    private void runOnMain(Runnable runnable) {
        TaskRunner.runOnMainThread(runnable);
    }
}
