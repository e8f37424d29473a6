/*
 * Runs a firmware upgrade for a stored device over Bluetooth and reports progress and the result
 * to an optional listener on the main thread. The public upgradeDevice looks up the device and
 * checks the file on a pool thread. It then keeps the screen on, sets DeviceManager's shared
 * isUpdating flag, stops data receiving and marks bleStatus as updating. MamboWatch devices go to
 * resumeUpgradeDevice, which retries unlisted failures; every other device gets one attempt. Each
 * success or failure outcome clears isUpdating, cancels keep-screen-on, and restarts data
 * receiving at most once through markDataReceiving; interruptUpgrade does the same clean-up from
 * outside.
 */
package com.calrovia.component.devicemanager.manager;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.ble.LsBleManager;
import com.calrovia.ble.OnDeviceUpgradeListener;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.dao.DatabaseHelper;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.interfaces.UpgradeStateListener;
import com.calrovia.component.devicemanager.manager.convert.ObjectConvertTools;
import com.calrovia.component.devicemanager.task.TaskManager;
import com.calrovia.component.devicemanager.utils.DMLog;
import com.calrovia.component.devicemanager.utils.WindowUtils;

import java.io.File;

public class UpgradeManager {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed instance.
     */
    private static volatile UpgradeManager singleton = null;
    private LsBleManager bleManager;
    private DeviceManager deviceManager;
    private final int STATUS_UPDATING = 1;
    private final int STATUS_DATA_RECEIVING = 2;
    /**
     * Starts at STATUS_DATA_RECEIVING, so markDataReceiving returns false until an upgrade has set
     * STATUS_UPDATING, and an interruptUpgrade with no upgrade running restarts nothing.
     */
    private volatile int bleStatus=2;


    private UpgradeManager() {
        bleManager = LsBleManager.getInstance();
        deviceManager = DeviceManager.getInstance();
    }

    public static UpgradeManager getInstance() {
        if (singleton == null) {
            synchronized (UpgradeManager.class) {
                if (singleton == null) {
                    singleton = new UpgradeManager();
                }
            }
        }
        return singleton;
    }

    /**
     * Returns at once and does all the work on a pool thread. An unknown deviceId ends with code
     * 101 and a missing file with code 103, and neither touches isUpdating or data receiving. A
     * null listener is allowed.
     */
    public void upgradeDevice(final Activity context, final String deviceId, final String filePath, final UpgradeStateListener listener) {
        runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                Device device = DatabaseHelper.getDevice(deviceId);
                if (device == null) {
                    if (listener != null) {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFinish(false, 101, "Device Not Found !");
                            }
                        });
                    }
                } else {
                    File file = new File(filePath);
                    if(!file.exists()){
                        if (listener != null) {
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onFinish(false, 103, "File Not Found !");
                                }
                            });
                        }
                    }else {
                        // Posted to the main thread; every outcome after this point posts
                        // cancelScreenOn.
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                WindowUtils.keepScreenOn(context);
                            }
                        });
                        // Must be set before the branch: resumeUpgradeDevice first checks
                        // canUpdate, which needs isUpdating true, or the MamboWatch path would
                        // report a cancel at once.
                        deviceManager.isUpdating = true;
                        stopDataReceive("upgradeDevice");
                        // Moving away from STATUS_DATA_RECEIVING is what lets markDataReceiving
                        // return true once when this upgrade ends.
                        bleStatus = STATUS_UPDATING;
                        if (device.getSaleType().equals(SaleType.MamboWatch)) {
                            resumeUpgradeDevice(context, device, file, listener);
                        } else {
                            upgradeDevice(context, device, file, listener);
                        }
                    }
                }
            }
        });
    }

    private void upgradeDevice(final Activity context, final Device device, final File file, final UpgradeStateListener listener) {
        bleManager.interruptUpgradeProcess(device.getMacConvert());
        bleManager.upgradeDeviceFirmware(ObjectConvertTools.toLsDeviceInfo(device), file, new OnDeviceUpgradeListener() {
            @Override
            public void onDeviceUpdradeStateChange(final String msg, DeviceUpgradeStatus deviceUpgradeStatus, final int errorCode) {
                // Only UPGRADE_SUCCESS and UPGRAGE_FAILURE end the upgrade; any other status is
                // ignored here. The library's errorCode and msg reach the listener unchanged.
                if (deviceUpgradeStatus.equals(DeviceUpgradeStatus.UPGRADE_SUCCESS)) {
                    updateFinish();
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            WindowUtils.cancelScreenOn(context);
                            if (listener != null)
                                listener.onFinish(true, errorCode, msg);
                        }
                    });
                    // The restart is skipped if interruptUpgrade has already switched bleStatus
                    // back to data receiving.
                    if (markDataReceiving())
                        restartDataReceive("upgradeDevice");
                }else if(deviceUpgradeStatus.equals(DeviceUpgradeStatus.UPGRAGE_FAILURE)){
                    updateFinish();
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            WindowUtils.cancelScreenOn(context);
                            if (listener != null)
                                listener.onFinish(false, errorCode, msg);
                        }
                    });
                    if (markDataReceiving())
                        restartDataReceive("upgradeDevice");
                }
            }

            @Override
            public void onDeviceUpgradeProcess(final int progress) {
                if (listener != null)
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(progress);
                        }
                    });
            }

        });
    }

    /**
     * Calls itself again from the failure callback, so each retry re-checks canUpdate before
     * starting a new attempt with the same file and listener.
     */
    private void resumeUpgradeDevice(final Activity context, final Device device, final File file, final UpgradeStateListener listener) {
        // False once Bluetooth is off or isUpdating has been cleared, for example by
        // interruptUpgrade. Control then goes to the cancel branch below instead of a new attempt.
        if(canUpdate()) {
            DMLog.d("ResumeUpgradeDevice:"+device.getMac());
            bleManager.interruptUpgradeProcess(device.getMacConvert());
            bleManager.upgradeDeviceFirmware(ObjectConvertTools.toLsDeviceInfo(device), file, new OnDeviceUpgradeListener() {
                @Override
                public void onDeviceUpdradeStateChange(final String msg, DeviceUpgradeStatus deviceUpgradeStatus, final int errorCode) {
                    DMLog.d("ResumeUpgradeDevice Status:"+deviceUpgradeStatus);
                    if (deviceUpgradeStatus.equals(DeviceUpgradeStatus.UPGRADE_SUCCESS)) {
                        updateFinish();
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                WindowUtils.cancelScreenOn(context);
                                if (listener != null)
                                    listener.onFinish(true, errorCode, msg);
                            }
                        });
                        if (markDataReceiving())
                            restartDataReceive("upgradeDevice");
                    } else if (deviceUpgradeStatus.equals(DeviceUpgradeStatus.UPGRAGE_FAILURE)) {
                        String failureMsg = "";
                        // Known error codes are reported; any other failure is retried
                        boolean needContinue = false;
                        // Codes 9 and 11 to 14 end the upgrade with a fixed message for that code;
                        // any other code retries. For example, errorCode 10 starts another
                        // attempt, while 11 finishes with a failure. Retries go on until success,
                        // a listed code, Bluetooth turning off, or an interrupt.
                        switch (errorCode) {
                            case 9:
                                failureMsg = "升级失败，文件效验";
                                break;
                            case 11:
                                failureMsg = "升级失败，电量不足";
                                break;
                            case 12:
                                failureMsg = "升级失败，代码版本不符合";
                                break;
                            case 13:
                                failureMsg = "升级失败，固件文件头效验失败";
                                break;
                            case 14:
                                failureMsg = "升级失败，flash写入出错";
                                break;
                            default:
                                needContinue = true;
                                break;
                        }
                        if (needContinue) {
                            resumeUpgradeDevice(context, device, file, listener);
                        } else {
                            updateFinish();
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    WindowUtils.cancelScreenOn(context);
                                }
                            });
                            if (listener != null) {
                                final String finalFailureMsg = failureMsg;
                                runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onFinish(false, errorCode, finalFailureMsg);
                                    }
                                });
                            }
                            if (markDataReceiving())
                                restartDataReceive("upgradeDevice");
                        }
                    }
                }

                @Override
                public void onDeviceUpgradeProcess(final int progress) {
                    if (listener != null)
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(progress);
                            }
                        });
                }

            });
        }else{
            // Cancel path. It does the same clean-up as a failure, but the listener's message is
            // chosen on the main thread when it runs: code 6 if Bluetooth is off at that moment,
            // otherwise code 103.
            updateFinish();
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    WindowUtils.cancelScreenOn(context);
                }
            });
            if (markDataReceiving())
                restartDataReceive("upgradeDevice");
            if (listener != null)
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if(!isBleEnable()){
                            listener.onFinish(false, 6, "Bluetooth is not available !");
                        }else{
                            listener.onFinish(false, 103, "Upgrading Cancel !");
                        }
                    }
                });
        }
    }

    /**
     * Synchronized on this instance, like canUpdate and markDataReceiving, so that a finish and a
     * retry check do not interleave on isUpdating.
     */
    private synchronized void updateFinish(){
        deviceManager.isUpdating = false;
    }

    private synchronized boolean canUpdate(){
            return isBleEnable()&&deviceManager.isUpdating;
    }

    /**
     * Test-and-set: it returns true only on the change from updating to data receiving. For
     * example, an upgrade callback and interruptUpgrade that both end one upgrade restart data
     * receiving once, not twice.
     */
    private synchronized boolean markDataReceiving(){
        if (bleStatus == STATUS_DATA_RECEIVING) {
            return false;
        }
        bleStatus = STATUS_DATA_RECEIVING;
        return true;
    }

    private boolean isBleEnable() {
        return deviceManager.isBleEnable();
    }

    private void restartDataReceive(String tag) {
        deviceManager.restartDataReceive(tag);
    }

    private void stopDataReceive(String tag) {
        deviceManager.stopDataReceive(tag);
    }

    /**
     * Clears isUpdating first, so a MamboWatch retry loop sees canUpdate false on its next failure
     * and reports a cancel instead of retrying. markDataReceiving keeps the restart to one even if
     * an upgrade callback also ends the run.
     */
    public void interruptUpgrade(@NonNull Device device) {
        updateFinish();
        bleManager.interruptUpgradeProcess(device.getMacConvert());
        if(markDataReceiving()) {
            restartDataReceive("interruptUpgrade");
        }
    }

    /**
     * Runs on TaskManager's shared cached pool; the order in which separate submissions run is not
     * fixed.
     */
    private void runOnBackgroundThread(Runnable runnable){
        TaskManager.execute(runnable);
    }
    /**
     * Posts without waiting, so listener calls run after the current background step has moved on.
     */
    private void runOnMainThread(Runnable runnable){
        TaskManager.runOnMainThreadAsync(runnable);
    }


}
