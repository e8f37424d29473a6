/*
 * Drives the binding of a third-party device as a chain of asynchronous steps: stop any BLE scan,
 * connect through PillowManager, apply for a device id with the returned key data, pair that id
 * with the account, then save the result through DeviceBindManager. Each failure along the way,
 * and an empty connect or pair result, is reported once as onFailure through notifyResult on the
 * background executor. Success is left to saveBindResult, which receives the same callback. The
 * class is a lazily created singleton reached only from its own package.
 */
package com.calrovia.component.devicemanager.third.manager;

import com.calrovia.component.deviceconfig.manager.constant.FactoryProtocal;
import com.calrovia.component.devicemanager.bean.LSEDeviceInfo;
import com.calrovia.component.devicemanager.callback.DeviceCallbackAdapter;
import com.calrovia.component.devicemanager.manager.DeviceBindManager;
import com.calrovia.component.devicemanager.net.DeviceIdCallback;
import com.calrovia.component.devicemanager.net.DeviceNetManager;
import com.calrovia.component.devicemanager.net.PairDeviceCallback;
import com.calrovia.component.devicemanager.net.bean.BindRespondData;
import com.calrovia.component.devicemanager.third.bean.DeviceRegistrationInfo;
import com.calrovia.component.devicemanager.third.pillow.ConnectedDeviceInfo;
import com.calrovia.component.devicemanager.third.pillow.PillowBindCallback;
import com.calrovia.component.devicemanager.third.pillow.PillowManager;

/**
 * 绑定管理类
 * <p/>
 * 将手机连上需要绑定的第三方设备，并获取设备码、mac等，再调用设备绑定接口
 */
class BindManager {

    private static BindManager instance;

    private BindManager() {
    }

    static BindManager getInstance() {
        // Double-checked creation: the lock is taken only while the instance is still null.
        if (instance == null) {
            synchronized (BindManager.class) {
                if (instance == null) {
                    instance = new BindManager();
                }
            }
        }
        return instance;
    }

    /**
     * 将手机与第三方设备连接、获取设备码，并使用该设备码调用绑定接口，完成绑定
     * 绑定结果通过接口回调
     */
    void bindDevice(final long accountId, final LSEDeviceInfo info, final DeviceCallbackAdapter callback) {
        // Any running scan, together with its pending timed restarts, is stopped before
        // connecting.
        BleScanner.getInstance().stop();
        // Only Pelrerex protocol devices are handled; for any other protocol the callback is never
        // invoked.
        if (info.getProtocolType() == FactoryProtocal.Pelrerex) {
            startPelrerexBind(accountId, info, callback);
        }
    }

    /**
     * 取消绑定过程
     */
    void cancelBind(LSEDeviceInfo info) {
        PillowManager.getInstance().stopBinding();
    }

    /**
     * 使用第三方SDK进行绑定
     */
    private void startPelrerexBind(final long accountId, final LSEDeviceInfo info, final DeviceCallbackAdapter callback) {
        PillowManager.getInstance().bind(accountId, info, new PillowBindCallback() {
            @Override
            public void onBound(ConnectedDeviceInfo deviceInfo) {
                // The registration needs both the connected device data and the requested device,
                // so a null in either one ends the chain with code -1.
                if (deviceInfo == null || info == null) {
                    notifyResult(-1, "\u83b7\u53d6\u8bbe\u5907\u4fe1\u606f\u51fa\u9519", callback);
                    return;
                }

                DeviceRegistrationInfo registrationInfo = new DeviceRegistrationInfo();
                // Vendor id and model are fixed for this protocol; the mac comes from the scanned
                // device, and key, auth and extra come from the connected one.
                registrationInfo.setVendorId(Integer.parseInt("5679"));
                registrationInfo.setModel("HP100-1");
                registrationInfo.setMac(info.getMacAddress());
                registrationInfo.setKey(deviceInfo.getKey());
                registrationInfo.setAuth(deviceInfo.getAuth());
                registrationInfo.setExtra(deviceInfo.getExtra());

                // 申请设备码
                DeviceNetManager.getInstance().apply3rdDeviceId(registrationInfo, new DeviceIdCallback() {
                    @Override
                    public void onDeviceIdSuccess(String deviceId, String deviceUuid) {
                        // 使用设备码调用绑定接口
                        DeviceNetManager.getInstance().pairDevice(deviceId, accountId, new PairDeviceCallback() {
                            @Override
                            public void onPairSuccess(BindRespondData respondData) {
                                // A successful call without response data still counts as a
                                // failure with code -1; otherwise DeviceBindManager stores the
                                // result and reports to the callback.
                                if (respondData == null) {
                                    notifyResult(-1, "\u83b7\u53d6\u8bbe\u5907\u51fa\u9519", callback);
                                } else {
                                    DeviceBindManager.getInstance().saveBindResult(respondData, callback);
                                }
                            }

                            @Override
                            public void onError(String errmsg, int errorCode) {
                                // The network callbacks pass the message first, while the Pillow
                                // callback below passes the code first; all three map to
                                // notifyResult(code, message).
                                notifyResult(errorCode, errmsg, callback);
                            }
                        });
                    }

                    @Override
                    public void onError(String errmsg, int errorCode) {
                        notifyResult(errorCode, errmsg, callback);
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errmsg) {
                notifyResult(errorCode, errmsg, callback);
            }
        });
    }

    /**
     * Posts onFailure to BackgroundExecutor so that it runs there rather than inside the callback
     * that reported the error; callback must be non-null, or the posted task throws.
     */
    private void notifyResult(final int code, final String error, final DeviceCallbackAdapter callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(code, error);
            }
        });
    }
}
