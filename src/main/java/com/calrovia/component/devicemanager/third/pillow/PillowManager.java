/*
 * Drives a pillow device through the P200AHelper in two flows, both run by one singleton. Binding
 * logs in once with scan data and hands back ConnectedDeviceInfo. Syncing scans for a stored
 * device, logs in and retries every 5 seconds on failure, then stops collection, reads the battery
 * and downloads history. The volatile flags busy and binding, the currentRequest reference and the
 * pending timeout task keep operations from overlapping and drop late callbacks from a sync that
 * has ended. A 60-second timeout ends any sync that has not finished.
 */
package com.calrovia.component.devicemanager.third.pillow;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.calrovia.component.devicemanager.bean.DeviceUserInfo;
import com.calrovia.component.devicemanager.bean.LSEDeviceInfo;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.devicemanager.third.manager.BackgroundExecutor;
import com.calrovia.component.devicemanager.third.manager.BleScanner;
import com.calrovia.component.devicemanager.third.manager.ScanListener;
import com.calrovia.component.devicemanager.third.bean.BleScanResult;
import com.calrovia.foundation.ApplicationHolder;
import com.pelrerex.sdk.constant.DeviceCode;
import com.pelrerex.sdk.interfs.IResultCallback;
import com.pelrerex.sdk.manager.CallbackData;
import com.pelrerex.sdk.p200a.P200AHelper;
import com.pelrerex.sdk.p200a.domain.BatteryBean;
import com.pelrerex.sdk.p200a.domain.HistoryData;
import com.pelrerex.sdk.p200a.domain.LoginBean;

import java.util.ArrayList;
import java.util.List;

public class PillowManager {

    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private volatile static PillowManager instance;
    private P200AHelper helper;
    /**
     * Set once startSync accepts a request and cleared by finish, by an ending fail or by
     * disconnect; bind refuses to start while it is set.
     */
    private volatile boolean busy;
    private volatile boolean binding;

    /**
     * The timeout task of the current sync, removed from the handler when the sync finishes or
     * fails for good.
     */
    private Runnable timeoutRunnable;
    /**
     * Sync timeout in milliseconds: 60 * 1000 = 60 000, one minute.
     */
    private long timeoutMillis = 60 * 1000;
    /**
     * Identifies the sync that is running; login callbacks compare their own request against it by
     * reference and return early on a mismatch.
     */
    private volatile SyncRequest currentRequest;

    private PillowManager() {
        helper = P200AHelper.getInstance(ApplicationHolder.getApplication());
    }

    public static PillowManager getInstance() {
        if (instance == null) {
            synchronized (PillowManager.class) {
                if (instance == null) {
                    instance = new PillowManager();
                }
            }
        }
        return instance;
    }

    /**
     * True only when the vendor id and the model are both non-empty and equal the fixed strings; a
     * device with either field empty gives false.
     */
    public boolean isPillowDevice(Device device) {
        return !TextUtils.isEmpty(device.getVenderId()) && device.getVenderId().equals("5679") && !TextUtils.isEmpty(device.getModel()) && device.getModel().equals("HP100-1");
    }

    /**
     * Logs in once with the broadcast id parsed from the scan record, a 10-second timeout and the
     * user id narrowed to int. Every result clears binding and disconnects before the callback
     * runs, so the device is not left connected after binding.
     */
    public void bind(long userId, LSEDeviceInfo lseDeviceInfo, final PillowBindCallback callback) {
        if (lseDeviceInfo == null) {
            callback.onError(0, "info is null");
            return;
        }
        if (binding) {
            callback.onError(0, "is binding");
            return;
        }
        if (busy) {
            callback.onError(0, "device is busy");
            return;
        }
        binding = true;
        // May be null when the scan record has no manufacturer-specific structure.
        String broadcastId = parseBroadcastId(lseDeviceInfo.getScanRecord());
        helper.login(broadcastId, lseDeviceInfo.getMacAddress(), DeviceCode.P200A, (int) userId, 10000, new IResultCallback<LoginBean>() {
            @Override
            public void onResultCallback(CallbackData<LoginBean> data) {
                // Cleared first, so the callback may start another bind straight away.
                binding = false;
                disconnect();
                if (data != null && data.isSuccess()) {
                    ConnectedDeviceInfo info = new ConnectedDeviceInfo(data.getResult());
                    info.setBroadcastId(broadcastId);
                    callback.onBound(info);
                } else {
                    // The code -3 is reported when the SDK delivers no callback data at all.
                    callback.onError(data != null ? data.getStatus() : -3, "login fail");
                }
            }
        });
    }

    /**
     * Acts only while a bind login is pending: it clears the flag and drops the connection.
     */
    public void stopBinding() {
        if (binding) {
            binding = false;
            disconnect();
        }
    }

    /**
     * Rejections before busy is set use fail with isEnd false, so they leave the state of a
     * running sync untouched. Once accepted, the sync ends only through finish, an ending fail,
     * the timeout or disconnect.
     */
    public void startSync(@NonNull final Device device, long height, long weight, final PillowCallback callback) {
        if (busy) {
            fail(callback, false, "device is busy");
            return;
        }
        if (device == null || !isPillowDevice(device)) {
            fail(callback, false, "is not pillow device");
            return;
        }
        DeviceUserInfo userInfo = BleDeviceManager.getInstance().getUserInfo();
        // Looks up the device user by device id and the current user id; without one the sync
        // cannot log in.
        final DeviceUser user = BleDeviceManager.getInstance().getDeviceUser(device.getId(), userInfo.getUserId());
        if (user == null) {
            fail(callback, false, "no device user");
            return;
        }
        busy = true;
        // On expiry the sync is reported as "time out" and ended: busy is cleared and the
        // connection is dropped.
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                fail(callback, true, "time out");
            }
        };
        final SyncRequest request = new SyncRequest();
        request.setCallback(callback);
        request.setDevice(device);
        request.setUser(user);
        request.setHeight(height);
        request.setWeight(weight);
        // Assigned before scanning starts, so every login callback of this request can check that
        // it is still the active one.
        currentRequest = request;
        BackgroundExecutor.postDelayed(timeoutRunnable, timeoutMillis);
        // The scan runs until a match is found. onScanFinished does nothing, so when no device
        // appears, only the timeout ends the sync.
        BleScanner.getInstance().startScan2(new ScanListener() {
            @Override
            public void onDeviceFound(BleScanResult bleScanResult) {
                if (device != null && matchesDevice(device, bleScanResult)) {
                    // Scanning stops before login, so only the first matching result starts a
                    // login.
                    BleScanner.getInstance().stop();
                    loginDevice(bleScanResult, request);
                }
            }

            @Override
            public void onScanFinished() {

            }
        });
    }

    /**
     * A match on the stored converted MAC address wins first. Otherwise the broadcast id parsed
     * from the advertisement must equal the stored one; a null or empty parsed id never matches.
     */
    private boolean matchesDevice(Device device, BleScanResult bleScanResult) {
        if (!TextUtils.isEmpty(device.getMacConvert()) && device.getMacConvert().equals(bleScanResult.getAddress())) {
            return true;
        }
        String broadcastId = parseBroadcastId(bleScanResult.getScanRecord());
        if (TextUtils.isEmpty(broadcastId) || !broadcastId.equals(device.getBroadcastId())) {
            return false;
        }
        return true;
    }

    /**
     * Failed logins are retried every 5 seconds with the same scan result for as long as this
     * request stays current, so retries stop only on success, on the timeout, or when a disconnect
     * clears busy.
     */
    private void loginDevice(final BleScanResult bleScanResult, final SyncRequest request) {
        String broadcastId = parseBroadcastId(bleScanResult.getScanRecord());
        helper.login(broadcastId, bleScanResult.getAddress(), DeviceCode.P200A, request.getUser().getUserId().intValue(), 10000, new IResultCallback<LoginBean>() {
            @Override
            public void onResultCallback(CallbackData<LoginBean> data) {
                // Drops callbacks that arrive after the sync was ended or replaced, so a stale
                // login never starts a download.
                if (!busy || currentRequest != request) {
                    return;
                }
                if (data != null && data.isSuccess()) {
                    syncData(data, request);
                } else {
                    BackgroundExecutor.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again when the retry fires, because the sync may have ended
                            // during the 5-second wait.
                            if (busy && currentRequest == request) {
                                loginDevice(bleScanResult, request);
                            }
                        }
                    }, 5000);
                }
            }
        });
    }

    /**
     * Always posts onFail to the background executor. isEnd is true only for failures after busy
     * was set: it clears busy, cancels the timeout and disconnects. Precondition rejections pass
     * false.
     */
    private void fail(final PillowCallback callback, boolean isEnd, final String errorMsg) {
        BackgroundExecutor.post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(errorMsg);
            }
        });
        if (isEnd) {
            busy = false;
            if (timeoutRunnable != null) {
                BackgroundExecutor.getHandler().removeCallbacks(timeoutRunnable);
            }
            disconnect();
        }
    }

    /**
     * Chains stopCollection, getBattery and historyDownload, each started inside the callback of
     * the one before. The stopCollection result is not checked, so the battery read proceeds
     * either way; a failed battery read or download ends the sync with an "SDK fail" message.
     */
    private void syncData(CallbackData<LoginBean> data, final SyncRequest request) {
        helper.stopCollection(10000, new IResultCallback<Void>() {
            @Override
            public void onResultCallback(CallbackData<Void> data) {
                helper.getBattery(10000, new IResultCallback<BatteryBean>() {
                    @Override
                    public void onResultCallback(CallbackData<BatteryBean> data) {
                        if (data != null && data.isSuccess()) {
                            final PillowData pillowData = new PillowData();
                            pillowData.setBattery(data.getResult());
                            // Height and weight are narrowed to int and sex is passed as 1 for
                            // male, 0 otherwise; for example, a male user at 175 and 70 sends
                            // (175, 70, 1).
                            helper.historyDownload((int) request.getHeight(), (int) request.getWeight(), request.getUser().isMale() ? 1 : 0, new IResultCallback<List<HistoryData>>() {
                                @Override
                                public void onResultCallback(CallbackData<List<HistoryData>> data) {
                                    if (data != null && data.isSuccess()) {
                                        pillowData.setHistory(data.getResult());
                                        finish(request, pillowData);
                                    } else {
                                        fail(request.getCallback(), true, "SDK fail-->download " + (data != null ? data.toString() : "null"));
                                    }
                                }
                            });
                        } else {
                            fail(request.getCallback(), true, "SDK fail-->get battery " + (data != null ? data.toString() : "null"));
                        }
                    }
                });
            }
        });
    }

    /**
     * Releases the sync state and the connection before the success is posted; a null callback
     * skips only the post.
     */
    private void finish(final SyncRequest request, final PillowData data) {
        busy = false;
        if (timeoutRunnable != null) {
            BackgroundExecutor.getHandler().removeCallbacks(timeoutRunnable);
            timeoutRunnable = null;
        }
        disconnect();
        if (request.getCallback() == null) {
            return;
        }
        BackgroundExecutor.post(new Runnable() {
            @Override
            public void run() {
                request.getCallback().onSuccess(data);
            }
        });
    }

    /**
     * Also clears busy, so calling it during a sync makes later login callbacks return early.
     */
    public void disconnect() {
        busy = false;
        helper.disconnect();
    }

    /**
     * Reads the payload of the first manufacturer-specific (type 0xFF) AD structure
     * of the scan record as the broadcast id.
     */
    private String parseBroadcastId(byte[] adv_data) {
        // Each AD structure starts with a length byte that counts the type byte plus the payload,
        // so the walk advances len + 1 bytes per structure.
        byte[] broadcastIdBytes = null;
        int offset = 0;
        while (offset < adv_data.length) {
            int len = adv_data[offset] & 0xFF;
            // Stops on a zero length, on a structure reaching past 62 bytes, or on one running
            // past the end of the array. For example, in {02,01,06,03,FF,41,42} the first
            // structure is skipped (offset becomes 3) and the second yields the payload 41 42,
            // returned as "AB".
            if (offset + len + 1 > 62 || len == 0 || offset + len >= adv_data.length) {
                break;
            }
            int type = adv_data[offset + 1] & 0xFF;
            if (0xFF == type) {
                broadcastIdBytes = new byte[len - 1];
                for (int i = 0; i < len - 1; i++) {
                    broadcastIdBytes[i] = adv_data[offset + 2 + i];
                }
                break;
            }
            offset += (len + 1);
        }
        // Returns null when no type 0xFF structure is found; a structure of length 1 gives an
        // empty string. The bytes are decoded with the platform default charset.
        return broadcastIdBytes != null ? new String(broadcastIdBytes) : null;
    }

    public List<Device> getDevicesByUser(long userId) {
        // A non-positive user id returns null without any lookup.
        if (userId <= 0) {
            return null;
        }
        return BleDeviceManager.getInstance().getDevices(userId);
    }

    /**
     * Returns null for an empty product type or when the user has no devices; otherwise it returns
     * a new list, possibly empty, of the devices whose product type code matches ignoring case.
     */
    public List<Device> getDevicesByProductType(long userId, String productType) {
        if (!TextUtils.isEmpty(productType)) {
            List<Device> devices = getDevicesByUser(userId);
            if (devices != null && devices.size() > 0) {
                List<Device> list = new ArrayList<Device>();
                for (Device device : devices) {
                    if (device != null && productType.equalsIgnoreCase(device.getProductTypeCode())) {
                        list.add(device);
                    }
                }
                return list;
            }
        }
        return null;
    }

    /**
     * Follows the same null and empty rules as getDevicesByProductType, using the fixed code "14".
     */
    public List<Device> getPillowDevices(long userId) {
        return getDevicesByProductType(userId, "14");
    }
}
