/*
 * Starts a one-shot data sync with the logged-in user's active device for a given data type and
 * reports the end through a single SyncCallback. The constructor looks up the active device and
 * registers this object as an observer on the sleep, ECG and PPG managers. startSync sends the
 * request and posts a timeout on the main looper. Whichever comes first, a manager callback or the
 * timeout, calls onSyncFinished, and each manager callback cancels the pending timeout first.
 * Callers must call unregisterObservers when done so the managers drop this instance.
 */
package gz.calrovia.weidong.ui.activity.base;

import android.os.Handler;
import android.os.Looper;

import com.calrovia.ble.RequestParsedCallback;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.business.sync.DeviceSendCentre;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.devicemanager.manager.convert.DeviceUtils;
import com.calrovia.component.sleep.manager.SleepOriginUploadListener;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.logger.Logger;

import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.ecg.callback.EcgSyncCallback;
import gz.calrovia.weidong.logic.ecg.module.EcgSyncState;
import gz.calrovia.weidong.logic.ppg.PpgManager;
import gz.calrovia.weidong.logic.ppg.callback.PpgListener;

/**
 * 设备同步请求处理类，避免Activity、Fragment太多回调重复处理，只需要处理回调即可
 */
public class DeviceSyncHelper extends RequestParsedCallback implements SleepOriginUploadListener, EcgSyncCallback, PpgManager.PpgResultCallback, PpgListener {

    /**
     * Active device of the logged-in user, or null when none is bound; re-read by refreshDevice.
     */
    private Device device;
    /**
     * Receiver of the finish signal; it is replaced on each startSync call, so only the latest
     * caller is notified.
     */
    private SyncCallback callback;

    public interface SyncCallback {
        void onSyncFinished();
    }

    public DeviceSyncHelper() {
        refreshDevice();

        LogicServices.getInstance().getSleepManager().addUploadOriginRecordObserver(this);
        LogicServices.getInstance().getEcgManager().addObserver(this);
        LogicServices.getInstance().getPpgManager().addObserver(this);
    }


    /**
     * 刷新设备，绑定新设备或解绑设备时需要重新刷新，设备为空时返回true
     */
    public boolean refreshDevice() {
        device = BleDeviceManager.getInstance().getActiveDevice(UserManager.getInstance().getLoginUserId());
        if (device == null) {
            Logger.tag("webview/refresh").infoJoined("current device is null");
            return true;
        }
        return false;
    }

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Fallback for when no manager callback arrives within the delay chosen in startSync: the
     * caller is still told the sync finished.
     */
    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            notifyCallback();
        }
    };

    /**
     * 主要是开启请求的地方，请求相应的数据
     */
    public void startSync(int type, SyncCallback callback) {
        this.callback = callback;
        // Default wait for types that send no request. For example, type 7 on a non-special device
        // sends nothing and finishes after 100 ms.
        long delayMillis = 100;
        switch (type) {
            case 3:
                // Special devices are asked directly for their old sleep data; other devices
                // upload sleep origin records through the sleep manager.
                if (DeviceUtils.isSpecialDevice(device)) {
                    requestSleepData();
                } else {
                    LogicServices.getInstance().getSleepManager().syncUploadSleepOrigin();
                }
                delayMillis = 1000;
                break;
            case 6:
                LogicServices.getInstance().getWeightManager().syncWeightDataFromDeviceManager();
                delayMillis = 2000;
                break;
            case 7:
                if (DeviceUtils.isSpecialDevice(device)) {
                    syncEcg();
                    delayMillis = 25000;
                }
                break;
            case 10:
                if (DeviceUtils.isSpecialDevice(device)) {
                    requestPpgData2();
                    delayMillis = 15000;
                }
                break;
        }
        // Posted for every type, including values the switch does not match, so the caller is
        // notified even when no request was sent.
        mainHandler.postDelayed(timeoutRunnable, delayMillis);
    }


    /**
     * 请求旧睡眠数据
     */
    public void requestSleepData() {
        // Re-reads the active device and returns without a request if it has been unbound, which
        // leaves only the timeout to end the wait.
        if (refreshDevice()) {
            return;
        }
        LsDeviceInfo deviceInfo = DeviceUtils.getDeviceInfo(device.getId());
        DeviceSendCentre.getInstance().getAllSleepData(deviceInfo, this);
    }

    /**
     * 同步心电
     */
    private void syncEcg() {
        LogicServices.getInstance().getEcgManager().syncForBleEcg(null);
    }

    /**
     * 请求血氧旧数据
     */
    private void requestPpgData2() {
        // Passes this helper as the result callback, so a PPG result ends the wait through the
        // methods below.
        LogicServices.getInstance().getPpgManager().getBleData(66, this);
    }

    @Override
    public void onSleepOriginUploadState(int state) {
        // Every finish signal cancels the pending timeout before notifying, so the timeout does
        // not call onSyncFinished a second time.
        mainHandler.removeCallbacks(timeoutRunnable);
        notifyCallback();
    }

    @Override
    public void onFinish() {
        mainHandler.removeCallbacks(timeoutRunnable);
        notifyCallback();
    }

    /**
     * 心电数据回调
     */
    @Override
    public void onSyncStateChanged(EcgSyncState state) {
        // Any ECG state change ends the wait, not only a final one.
        mainHandler.removeCallbacks(timeoutRunnable);
        notifyCallback();
    }

    @Override
    public void onComplete() {
        mainHandler.removeCallbacks(timeoutRunnable);
        notifyCallback();
    }

    @Override
    public void onFail() {
        mainHandler.removeCallbacks(timeoutRunnable);
        notifyCallback();
    }

    /**
     * 记得使用Helper后进行取消注册，避免内存泄漏
     */
    public void unregisterObservers() {
        // Cancels a pending timeout so the callback does not fire after the caller is gone.
        mainHandler.removeCallbacks(timeoutRunnable);
        LogicServices.getInstance().getSleepManager().removeUploadOriginRecordObserver(this);
        LogicServices.getInstance().getEcgManager().removeObserver(this);
        LogicServices.getInstance().getPpgManager().removeObserver(this);
    }

    /**
     * 回调通知
     */
    private void notifyCallback() {
        // Null until startSync is first called, so observer events that arrive before that are
        // ignored.
        if (callback != null) {
            callback.onSyncFinished();
        }
    }

    /**
     * Progress and per-request results are ignored here; only the finish signals above end the
     * sync.
     */
    @Override
    public void onProgress(int current, int total) {
    }

    @Override
    public void onFail(int errorCode) {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onSuccess(Object data, LsDeviceInfo deviceInfo) {
    }
}
