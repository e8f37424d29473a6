/*
 * Finds and binds measuring devices. Scan results are filtered against a product's broadcast
 * names, and devices are paired either through the BLE SDK or through ThirdDeviceManager; devices
 * can also be looked up, bound or unbound through DeviceNetManager. Each server bind result is
 * written to the local database by saveBindResult, and results reach caller callbacks through
 * runOnCallbackThread. The single instance keeps state between calls: cachedDevices from the last
 * BLE search, used to skip devices already bound, and the callbackDone and bindDataReceived flags,
 * which each pairing run resets before it starts.
 */
package com.calrovia.component.devicemanager.manager;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.calrovia.ble.LsBleManager;
import com.calrovia.ble.PairCallback;
import com.calrovia.ble.SearchCallback;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PairedConfirmInfo;
import com.calrovia.ble.bean.constant.BroadcastType;
import com.calrovia.ble.bean.constant.DeviceRegisterState;
import com.calrovia.ble.bean.constant.OperationCommand;
import com.calrovia.ble.bean.constant.PairedConfirmState;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.common.StringUtil;
import com.calrovia.component.deviceconfig.database.entity.DisplayProduct;
import com.calrovia.component.deviceconfig.database.entity.FactoryProduct;
import com.calrovia.component.deviceconfig.manager.constant.FactoryProtocal;
import com.calrovia.component.devicemanager.callback.DeviceCallback;
import com.calrovia.component.devicemanager.callback.DeviceCallbackAdapter;
import com.calrovia.component.devicemanager.callback.DeviceSearchCallback;
import com.calrovia.component.devicemanager.bean.DeviceUserInfo;
import com.calrovia.component.devicemanager.bean.LSEDeviceInfo;
import com.calrovia.component.devicemanager.bean.LSEPairRespondData;
import com.calrovia.component.devicemanager.bean.devicesetting.CallReminderCfg;
import com.calrovia.component.devicemanager.constant.PairRandomStatus;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceSetting;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.component.devicemanager.manager.convert.ObjectConvertTools;
import com.calrovia.component.devicemanager.manager.log.FileLogUtils;
import com.calrovia.component.devicemanager.net.BindDeviceCallback;
import com.calrovia.component.devicemanager.net.DeviceIdCallback;
import com.calrovia.component.devicemanager.net.DeviceNetManager;
import com.calrovia.component.devicemanager.net.DeviceQueryCallback;
import com.calrovia.component.devicemanager.net.PairDeviceCallback;
import com.calrovia.component.devicemanager.net.UnbindCallback;
import com.calrovia.component.devicemanager.net.bean.ActiveDeviceRespond;
import com.calrovia.component.devicemanager.net.bean.BindRespondData;
import com.calrovia.component.devicemanager.runner.TaskRunner;
import com.calrovia.component.devicemanager.third.manager.ThirdDeviceManager;
import com.calrovia.component.devicemanager.util.DeviceManagerHelper;
import com.calrovia.component.devicemanager.util.TextUtil;
import com.calrovia.foundation.ApplicationHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * There is one shared instance, so every caller of getInstance reads and writes the same flags and
 * the same device cache.
 */
public class DeviceBindManager {
    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static DeviceBindManager instance;
    /**
     * Reset to false at the start of pairAndStartMeasuring and pairWithBleSdk. Each guarded result
     * or failure path tests and sets it inside the posted runnable, so only the first guarded
     * outcome reaches the caller. The success path of pairAndStartMeasuring calls
     * onDeviceUsersLoaded without testing it.
     */
    private boolean callbackDone;//用于控制方法回调只执行一次，其他不执行
    /**
     * Cleared when a pairing run starts. Set to true only when a non-null server bind response
     * arrives, just before saveBindResult is called.
     */
    private boolean bindDataReceived;//是否接收到绑定返回数据

    /**
     * Devices bound to the logged-in account, reloaded by startBleSearch only while account info
     * exists; otherwise the list from the previous search, or null, stays in place. isAlreadyBound
     * reads it for every scan result.
     */
    private List<Device> cachedDevices;


    private DeviceBindManager() {
    }

    /**
     * Double-checked creation. The outer null test skips the lock once the instance exists, and
     * the inner test stops two threads that both saw null from each creating an instance.
     */
    public static DeviceBindManager getInstance() {
        if (instance == null) {
            synchronized (DeviceBindManager.class) {
                if (instance == null) {
                    instance = new DeviceBindManager();
                }
            }
        }
        return instance;
    }

    /**
     * @param mProduct 产品
     * @param callback 发现设备回调
     * @Description 搜索设备
     **/
    public void searchDevices(DisplayProduct mProduct, DeviceSearchCallback callback) {

        // Builds two lookups from the factory products. names keeps every broadcast-name pattern,
        // duplicates included, for the admission test. nameMap maps each pattern to a product
        // name.
        List<FactoryProduct> mFactoryProducts = mProduct.getFactoryProducts();
        Map<String, String> nameMap = new HashMap<>();
        final List<String> names = new ArrayList<>();
        for (FactoryProduct mFactoryProduct : mFactoryProducts) {
            String temp0 = mFactoryProduct.getBluetoothBroadcastName();
            names.add(temp0);
            // containsKey keeps the first product name seen for a pattern. For example, factory
            // products with patterns A, B, A map A to the first product's name, not the third's.
            if (!nameMap.containsKey(temp0)) {
                nameMap.put(temp0, mFactoryProduct.getName());
            }
        }
        // Wraps the caller's callback so that it only hears about devices whose advertised name
        // passes the match against the factory patterns, and so that those devices arrive renamed
        // to a factory product name.
        DeviceSearchCallback filterCallback = new DeviceSearchCallback() {
            @Override
            public void onDeviceFound(LSEDeviceInfo device, int rssi) {
                String deviceName = device.getDeviceName();
                boolean access = TextUtil.matchesAny(names, deviceName);
                if (access) {
                    if (nameMap != null) {
                        // The patterns are applied with String.matches, which needs the whole name
                        // to match. HashMap iteration order is unspecified, so if several patterns
                        // match one name, the name chosen is not fixed. If no key matches, the
                        // advertised name is kept unchanged.
                        for (String name : nameMap.keySet()) {
                            if (deviceName.matches(name)) {
                                deviceName = nameMap.get(name);
                                break;
                            }
                        }
                    }
                    // The device object is changed in place before it is forwarded, so the caller
                    // sees the mapped product name instead of the raw broadcast name.
                    device.setDeviceName(deviceName);
                    if (callback != null) {
                        callback.onDeviceFound(device, rssi);
                    }
                }
            }
        };

        // The first factory product decides the search path, so the product must have at least one
        // factory product or get(0) throws. Pelrerex products go to ThirdDeviceManager, and every
        // other protocol uses the BLE SDK scan.
        FactoryProtocal factoryProtocol = mFactoryProducts.get(0).getFactoryProtocal();
        switch (factoryProtocol) {
            case Pelrerex:
                ThirdDeviceManager.getInstance().searchDevices(mProduct, filterCallback);
                break;
            default:
                startBleSearch(mProduct, filterCallback);
                break;

        }

    }

    /**
     * 搜寻蓝牙设备
     *
     * @param product
     * @param callback
     */
    private void startBleSearch(final DisplayProduct product, final DeviceSearchCallback callback) {
        // The product is converted once into the SDK protocol type and a device type list.
        // protocolType filters each result in onSearchResults, and deviceTypes limits the scan
        // itself.
        final ProtocolType protocolType = ObjectConvertTools.toProtocolType(product);
        final List<com.calrovia.ble.bean.constant.DeviceType> deviceTypes = ObjectConvertTools.toDeviceTypes(product);
        // Refreshes the bound-device cache only for a logged-in account, so the already-bound
        // check below compares against that account's devices.
        if (LSAccountManager.getInstance().getAccountInfo() != null) {
            cachedDevices = BleDeviceManager.getInstance().getDevices(LSAccountManager.getInstance().getUserIdWithLong());
        }
        FileLogUtils.writeBindDeviceLog("searchDevice,deviceType:" + deviceTypes);
        // SDK scan listener. Hits that survive the null check, the already-bound check and the
        // protocol check are posted to the wrapped callback on the callback thread.
        SearchCallback searchCallback = new SearchCallback() {

            @Override
            public void onSearchResults(final LsDeviceInfo info) {
                if (info == null) {
                    return;
                }
                Log.i("-S12-", JSON.toJSONString(info));
                FileLogUtils.writeBindDeviceLog("scan results >> mac=" + info.getMacAddress() + "; name=" + info.getDeviceName()+ "; service=" + info.getServiceUuid() +" "+protocolType+" "+info.getProtocolType()+ "\r\n");
                // With no callback, results are only logged. The already-bound check comes before
                // the protocol comparison, so a bound device is skipped whatever its protocol.
                if (callback != null) {
                    if (isAlreadyBound(info)) {
                        FileLogUtils.writeBindDeviceLog("already bind device:" + info);
                        return;
                    }
                    // Compares the enum's toString with the SDK's protocol string, ignoring case.
                    // A result whose protocol string differs, or is null, is dropped, because
                    // equalsIgnoreCase(null) returns false.
                    if (protocolType.toString().equalsIgnoreCase(info.getProtocolType())) {
                        runOnCallbackThread(new Runnable() {

                            @Override
                            public void run() {
                                FileLogUtils.writeBindDeviceLog("callback:" + info.getMacAddress());
                                // toLseDeviceInfo builds the wrapper from the product and the SDK
                                // info; the filter callback then applies the name mapping to it.
                                callback.onDeviceFound(ObjectConvertTools.toLseDeviceInfo(product, info), info.getRssi());
                            }
                        });
                    }
                }
            }


            @Override
            public void onSystemBindedDevice(BluetoothDevice bluetoothDevice) {
                if (bluetoothDevice != null) {
                    FileLogUtils.writeBindDeviceLog("onSystemBindedDevice scan results system binded>> mac=" + bluetoothDevice.getAddress() + "; name=" + bluetoothDevice.getName() + "\r\n");
                }
            }

            @Override
            public void onSystemConnectedDevice(String deviceName, final String macAddress) {
                FileLogUtils.writeBindDeviceLog("onSystemConnectedDevice scan results system connected>> mac=" + macAddress + "; name=" + deviceName + "\r\n");
                if (ProtocolType.LS_A6 == protocolType) return;

                if (macAddress != null) {
                    final LsDeviceInfo info = new LsDeviceInfo();
                    info.setMacAddress(macAddress);
                    info.setDeviceName(deviceName);
                    // The broadcast ID comes from the MAC via stripColons, and the protocol type
                    // is set to the searched protocol, so the protocol filter used for scan hits
                    // is never needed here.
                    info.setBroadcastID(TextUtil.stripColons(macAddress));
                    info.setProtocolType(protocolType.toString());
                    info.setDeviceType("04");
                    if (isAlreadyBound(info)) {
                        FileLogUtils.writeBindDeviceLog("already bind device:" + info);
                        return;
                    }
                    runOnCallbackThread(new Runnable() {

                        @Override
                        public void run() {
                            FileLogUtils.writeBindDeviceLog("callback:" + info.getMacAddress());
                            // A fixed rssi of 99 is reported for these devices, because no scan
                            // record supplies a signal value.
                            callback.onDeviceFound(ObjectConvertTools.toLseDeviceInfo(product, info), 99);
                        }
                    });
                }
            }
        };
        LsBleManager sdk = LsBleManager.getInstance();
        // Any running scan is stopped before the new one starts with this listener.
        // BroadcastType.ALL is passed as the broadcast type filter.
        sdk.stopSearch();
        sdk.searchLsDevice(searchCallback, deviceTypes, BroadcastType.ALL);
    }

    /**
     * 是否已经绑定过
     *
     * @param info
     * @return
     */
    private boolean isAlreadyBound(LsDeviceInfo info) {
        // A linear pass over cachedDevices compares getMacConvert with the result's MAC, ignoring
        // case. It returns false when the cache is null or either MAC is null, and stops at the
        // first match. An exception from one entry is logged, and the loop moves on to the next
        // device.
        boolean isJudge = false;
        if (cachedDevices != null) {
            cached:
            for (Device cachedDevice : cachedDevices) {
                if (cachedDevice != null) {
                    try {
                        if (cachedDevice.getMacConvert() != null && info.getMacAddress() != null && cachedDevice.getMacConvert().equalsIgnoreCase(info.getMacAddress())) {
                            isJudge = true;
                            break cached;
                        }
                    } catch (Exception e) {
                        FileLogUtils.writeBindDeviceLog("error:" + e.getMessage());
                    }
                }
            }
        }
        return isJudge;
    }

    /**
     * @param lsDeviceInfo 设备信息
     * @param callback     回调
     * @Description 连上设备后配对
     **/

    public void pairAndStartMeasuring(final long userId, final LSEDeviceInfo lsDeviceInfo, final DeviceDataCallback dataCallback, final DeviceCallbackAdapter callback) {
        // The order of steps is: clear the bind log, reset the flags, stop scanning, ask the
        // server for a device ID, then bind that ID to the user. On success the result is saved,
        // and the device is handed to the SDK's measure list with dataCallback as receiver. No BLE
        // pairing handshake runs on this path.
        FileLogUtils.clearBindDeviceLog();
        final LsBleManager sdk = LsBleManager.getInstance();
        callbackDone = false;
        bindDataReceived = false;
        sdk.stopSearch();
        final LsDeviceInfo info = lsDeviceInfo.getLsDeviceInfo();
        // These fixed values are written into the caller's LsDeviceInfo. The same object is then
        // passed to questDeviceId and later to addMeasureDevice.
        info.setHardwareVersion("B2");
        info.setSoftwareVersion("A0");
        info.setManufactureId("5678");
        DeviceNetManager.getInstance().questDeviceId(info, new DeviceIdCallback() {
            @Override
            public void onDeviceIdSuccess(String deviceId, String bleMac) {
                // The server ID is stored on info before pairDevice is called, because
                // getDevice(info.getDeviceId()) and addMeasureDevice below both read it.
                info.setDeviceId(deviceId);
                DeviceNetManager.getInstance().pairDevice(deviceId, userId, new PairDeviceCallback() {

                    @Override
                    public void onPairSuccess(final BindRespondData data) {
                        // A null response ends the flow without notice: neither success nor
                        // failure reaches the caller.
                        if (data == null) {
                            return;
                        }
                        bindDataReceived = true;
                        // A null callback makes saveBindResult write the database only. The caller
                        // is told below, after the device and user rows are read back.
                        saveBindResult(data, null);
                        // Users are read by user ID here, whereas saveBindResult cleared and wrote
                        // user rows keyed by the device.
                        final List<DeviceUser> deviceUsers = DeviceDbHelper.getDeviceUsers(userId);

                        final Device device = DeviceDbHelper.getDevice(info.getDeviceId());
                        runOnCallbackThread(new Runnable() {

                            @Override
                            public void run() {
                                callback.onDeviceUsersLoaded(device, deviceUsers);
                                // The data receiver is set before the device is added to the
                                // measure list.
                                LsBleManager.getInstance().setReceiveDataCallback(dataCallback);
                                LsBleManager.getInstance().addMeasureDevice(info);

                            }
                        });
                        FileLogUtils.writeBindDeviceLog("questDeviceId respondData  <<< deviceStatus:" + data.getDeviceStatus() + " device:" + data.getDevice() + "\r\n\r\n");
                    }

                    @Override
                    public void onError(final String firmwareCode, final int errorCode) {
                        FileLogUtils.writeBindDeviceLog("pairDevice respondData  <<<errmsg:" + firmwareCode + " errcode:" + errorCode + "\r\n\r\n");

                        runOnCallbackThread(new Runnable() {
                            @Override
                            public void run() {
                                // Shares the callbackDone gate with the device-ID error path
                                // below, so only the first guarded failure reaches onFailure.
                                if (!callbackDone) {
                                    callbackDone = true;
                                    callback.onFailure(errorCode, firmwareCode);
                                }
                            }
                        });
                    }
                });
                FileLogUtils.writeBindDeviceLog("questDeviceId respondData  <<< mac:" + bleMac + " deviceId:" + deviceId + "\r\n\r\n");
            }

            @Override
            public void onError(final String firmwareCode, final int errorCode) {
                FileLogUtils.writeBindDeviceLog("questDeviceId respondData  <<<errmsg:" + firmwareCode + " errcode:" + errorCode + "\r\n\r\n");
                runOnCallbackThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!callbackDone) {
                            callbackDone = true;
                            callback.onFailure(errorCode, firmwareCode);
                        }
                    }
                });
            }
        });


    }

    /**
     * 通过第三方api绑定
     *
     * @param userId
     * @param deviceInfo
     * @param callback
     */
    public void pairDevice2(long userId, final LSEDeviceInfo deviceInfo, final DeviceCallbackAdapter callback) {
        ThirdDeviceManager thirdDeviceManager;
        // Pelrerex devices bind through ThirdDeviceManager. Every other protocol pairs through the
        // BLE SDK.
        FactoryProtocal factoryProtocol = deviceInfo.getProtocolType();
        switch (factoryProtocol) {
            case Pelrerex:
                thirdDeviceManager = ThirdDeviceManager.getInstance();
                thirdDeviceManager.bindDevice(userId, deviceInfo, callback);
                break;
            default:
                pairWithBleSdk(userId, deviceInfo, callback);
                break;
        }
    }

    /**
     * 通过蓝牙SDK配对绑定设备
     *
     * @param userId
     * @param deviceInfo
     * @param callback
     */
    public void pairWithBleSdk(final long userId, LSEDeviceInfo deviceInfo, final DeviceCallbackAdapter callback) {
        // Driven by the SDK. pairingWithDevice, at the end, starts the handshake. The SDK then
        // reports each step through onDeviceOperationCommandUpdate and the final status through
        // onPairResults. Server calls sit inside the steps, so the device receives its paired
        // confirm only after the server bind has been saved locally.
        FileLogUtils.clearBindDeviceLog();
        final LsBleManager sdk = LsBleManager.getInstance();
        callbackDone = false;
        bindDataReceived = false;
        sdk.stopSearch();
        // Captured by every step. It is passed to questDeviceId and cancelDevicePairing, and its
        // device ID is read when CMD_PAIRED_CONFIRM calls pairDevice.
        final LsDeviceInfo lsInfo = deviceInfo.getLsDeviceInfo();
        PairCallback pairCallback = new PairCallback() {
            @Override
            public void onPairResults(LsDeviceInfo deviceInfo, int mCallbackStatus) {
                if (callback != null) {
                    String errMsg = "";
                    boolean success = false;
                    int errorCode = 0;
                    Device device = null;
                    List<DeviceUser> deviceUsers = null;
                    // Status 5 maps to error code 23 with the message bluetooth disable. Any other
                    // non-zero status maps to 108 and carries the raw status; for example, status
                    // 7 gives the message bluetooth sdk callback status:7.
                    switch (mCallbackStatus) {
                        case 0:
                            device = DeviceDbHelper.getDevice(deviceInfo.getDeviceId());
                            deviceUsers = DeviceDbHelper.getDeviceUsers(userId);
                            errMsg = "bind successfully";
                            success = true;
                            break;
                        case 5:
                            errMsg = "bluetooth disable";
                            errorCode = 23;
                            break;
                        default:
                            errMsg = "bluetooth sdk callback status:" + mCallbackStatus;
                            errorCode = 108;
                            break;
                    }
                    // Java lets an anonymous class capture only final or effectively final locals.
                    // success, device, deviceUsers, errorCode and errMsg are reassigned above, so
                    // final copies are taken.
                    final boolean successFinal = success;
                    final Device deviceFinal = device;
                    final List<DeviceUser> usersFinal = deviceUsers;
                    final String msg = "bind device success";
                    final String msg2 = "bind device fail";
                    final int errorCodeFinal = errorCode;
                    final String errMsgFinal = errMsg;
                    final String logMsg = success ? msg : msg2;
                    runOnCallbackThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the first guarded outcome reaches the caller. logEvent sits
                            // outside the gate, so an outcome that arrives later is still logged.
                            if (!callbackDone) {
                                callbackDone = true;
                                if (successFinal) {
                                    callback.onDeviceUsersLoaded(deviceFinal, usersFinal);
                                } else {
                                    callback.onFailure(errorCodeFinal, errMsgFinal);
                                }
                            }
                            BleDeviceManager.getInstance().logEvent(logMsg);
                        }
                    });
                }
            }

            @Override
            public void onDeviceOperationCommandUpdate(final String mac, final OperationCommand command, Object extra) {
                if (callback != null) {
                    switch (command) {
                        case CMD_DEVICE_ID:
                            // The device asks for an ID. It is fetched from the server and
                            // registered on the device with NORMAL_UNREGISTER. A network error
                            // instead cancels the SDK pairing and reports failure once through the
                            // gate.
                            DeviceNetManager.getInstance().questDeviceId(lsInfo, new DeviceIdCallback() {
                                @Override
                                public void onDeviceIdSuccess(String deviceId, String bleMac) {
                                    sdk.registeringDeviceID(mac, deviceId, DeviceRegisterState.NORMAL_UNREGISTER);
                                    FileLogUtils.writeBindDeviceLog("questDeviceId respondData  <<< mac:" + bleMac + " deviceId:" + deviceId + "\r\n\r\n");
                                }

                                @Override
                                public void onError(final String firmwareCode, final int errorCode) {
                                    sdk.cancelDevicePairing(lsInfo);
                                    FileLogUtils.writeBindDeviceLog("questDeviceId respondData  <<<errmsg:" + firmwareCode + " errcode:" + errorCode + "\r\n\r\n");

                                    runOnCallbackThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!callbackDone) {
                                                callbackDone = true;
                                                callback.onFailure(errorCode, firmwareCode);
                                                BleDeviceManager.getInstance().logEvent("bind device net err, errmsg:" + firmwareCode);
                                            }
                                        }
                                    });
                                }
                            });
                            break;
                        // The random-number and verify-device steps both ask the caller for a code
                        // through onPairRespond, with a code length of 6. The mode comes from the
                        // command, so the caller can tell the two steps apart. For the
                        // random-number step, the entered code goes back through inputRandomCode.
                        case CMD_RANDOM_NUMBER:
                            runOnCallbackThread(new Runnable() {
                                @Override
                                public void run() {
                                    LSEPairRespondData respData = new LSEPairRespondData();
                                    respData.setMacAddress(mac);
                                    respData.setMode(ObjectConvertTools.toPairingMode(command));
                                    respData.setCodeLength(6);
                                    callback.onPairRespond(respData);
                                }
                            });
                            break;
                        case CMD_VERIFY_DEVICE:
                            runOnCallbackThread(new Runnable() {
                                @Override
                                public void run() {
                                    LSEPairRespondData respData = new LSEPairRespondData();
                                    respData.setMacAddress(mac);
                                    respData.setMode(ObjectConvertTools.toPairingMode(command));
                                    respData.setCodeLength(6);
                                    callback.onPairRespond(respData);
                                }
                            });
                            break;
                        case CMD_PAIRED_CONFIRM:
                            if (callback != null) {
                                DeviceNetManager.getInstance().pairDevice(lsInfo.getDeviceId(), userId, new PairDeviceCallback() {

                                    @Override
                                    public void onPairSuccess(final BindRespondData data) {
                                        if (data == null) {
                                            return;
                                        }
                                        // The user number defaults to 1. If the server's user list
                                        // holds an entry whose user ID equals the current user's,
                                        // that entry's number is used. For example, users (id 5,
                                        // no 1) and (id 9, no 2) with current user 9 give 2, which
                                        // is sent to the device in the confirm below.
                                        int currentUserNo = 1;
                                        List<DeviceUser> users = data.getDeviceUsers();
                                        if (users != null) {
                                            DeviceUserInfo userInfo = BleDeviceManager.getInstance().getUserInfo();
                                            for (int i = 0; i < users.size(); i++) {
                                                DeviceUser u = users.get(i);
                                                if (u.getUserId().longValue() == userInfo.getUserId()) {
                                                    currentUserNo = u.getUserNo();
                                                    break;
                                                }
                                            }
                                        }
                                        bindDataReceived = true;
                                        // Saved before the confirm command is sent, so the rows
                                        // that onPairResults reads on status 0 are already written
                                        // when the device is told pairing succeeded.
                                        saveBindResult(data, null);
                                        PairedConfirmInfo confirmInfo = new PairedConfirmInfo(PairedConfirmState.PAIRING_SUCCESS);
                                        confirmInfo.setUserNumber(currentUserNo);
                                        sdk.inputOperationCommand(mac, OperationCommand.CMD_PAIRED_CONFIRM, confirmInfo);
                                        FileLogUtils.writeBindDeviceLog("questDeviceId respondData  <<< deviceStatus:" + data.getDeviceStatus() + " device:" + data.getDevice() + "\r\n\r\n");
                                    }

                                    @Override
                                    public void onError(final String firmwareCode, final int errorCode) {
                                        // The SDK pairing is cancelled first. The failure then
                                        // goes to the caller only if no earlier outcome has passed
                                        // the callbackDone gate.
                                        sdk.cancelDevicePairing(lsInfo);
                                        FileLogUtils.writeBindDeviceLog("pairDevice respondData  <<<errmsg:" + firmwareCode + " errcode:" + errorCode + "\r\n\r\n");

                                        runOnCallbackThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!callbackDone) {
                                                    callbackDone = true;
                                                    callback.onFailure(errorCode, firmwareCode);
                                                    BleDeviceManager.getInstance().logEvent("bind device net err, errmsg:" + firmwareCode);
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                            break;
                    }

                }
            }
        };
        // Starts the handshake. All the listener code above runs only from SDK callbacks after
        // this call.
        sdk.pairingWithDevice(lsInfo, pairCallback);
    }

    /**
     * 输入配对随机码
     *
     * @param err 随机码
     * @param mac 设备mac
     */
    public PairRandomStatus inputRandomCode(String err, String mac) {
        // Sends the entered code to the device and maps the SDK's return value. 1 gives SUCCESS
        // and 2 gives FAIL_CHECK_RANDOM_CODE_ERR; 3 to 6, and any value not listed, end as OTHER.
        LsBleManager sdk = LsBleManager.getInstance();
        int statusCode = sdk.inputOperationCommand(mac, OperationCommand.CMD_RANDOM_NUMBER, err);
        PairRandomStatus status = PairRandomStatus.OTHER;
        switch (statusCode) {
            case 1:
                status = PairRandomStatus.SUCCESS;
                break;
            case 2:
                status = PairRandomStatus.FAIL_CHECK_RANDOM_CODE_ERR;
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                status = PairRandomStatus.OTHER;
                break;
        }
        return status;
    }

    /**
     * 取消配对
     */
    public void cancelPairing(LSEDeviceInfo lseDeviceInfo) {


        // Cancels on the same path that pairing used. The third-party protocol goes to
        // ThirdDeviceManager; every other protocol goes to the SDK with the LsDeviceInfo taken
        // from the wrapper.
        switch (lseDeviceInfo.getProtocolType()) {
            case Pelrerex:
                ThirdDeviceManager.getInstance().cancelBind(lseDeviceInfo);
                break;
            default:
                LsBleManager.getInstance().cancelDevicePairing(ObjectConvertTools.extractLsDeviceInfo(lseDeviceInfo));
                break;
        }
    }

    private boolean isSnCode(String qrCode) {
        return qrCode.length() == 16 && (!qrCode.contains("http"));
    }

    /**
     * @param qrCode   二维码
     * @param callback 回调
     * @Description 扫描二维码获取设备
     **/
    public void getDeviceByQrCode(String qrCode, final DeviceCallback callback) {
        // Clears the bind log, validates the code, then sends serial numbers and all other codes
        // to different server lookups.
        FileLogUtils.clearBindDeviceLog();
        if (!isValidQrCode(qrCode)) {
            FileLogUtils.writeBindDeviceLog("--------------- getDeviceByCode -------------");
            FileLogUtils.writeBindDeviceLog("Error for qrCode ,call back failed to getDeviceByCode>>" + qrCode + "\r\n");
            // The 400 failure is reported at once on the calling thread, and only when
            // ApplicationHolder has an application; otherwise the caller gets no answer.
            if (ApplicationHolder.getApplication() != null) {
                callback.onFailure(400, "非法的二维码");
            }
            return;
        }
        if (isSnCode(qrCode)) {
            getDeviceBySn2(qrCode, callback);
            return;
        }
        DeviceNetManager.getInstance().getDeviceByCode(qrCode, new DeviceQueryCallback() {
            @Override
            public void onDeviceSuccess(final Device device) {
                FileLogUtils.writeBindDeviceLog("getDeviceByCode respondData  <<< device:" + device + "\r\n\r\n");
                if (callback != null) {
                    runOnCallbackThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDeviceLoaded(device);
                        }
                    });
                }
            }

            @Override
            public void onError(final String firmwareCode, final int errorCode) {
                FileLogUtils.writeBindDeviceLog("getDeviceByCode respondData  errmsg<<<:" + firmwareCode + " errcode:" + errorCode + "\r\n\r\n");
                // The error is posted without a callback null check, unlike onDeviceSuccess above.
                runOnCallbackThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(errorCode, firmwareCode);
                    }
                });
            }
        });
    }

    /**
     * Public entry that skips isValidQrCode, so any string reaches the serial-number lookup. It
     * also clears the bind log itself, so calling it from getDeviceByQrCode clears the log a
     * second time.
     */
    public void getDeviceBySn2(String qrCode, final DeviceCallback callback) {
        FileLogUtils.clearBindDeviceLog();
        DeviceNetManager.getInstance().getDeviceBySn(qrCode, new DeviceQueryCallback() {
            @Override
            public void onDeviceSuccess(final Device device) {
                FileLogUtils.writeBindDeviceLog("getDeviceBySn respondData  <<< device:" + device + "\r\n\r\n");
                if (callback != null) {
                    runOnCallbackThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDeviceLoaded(device);
                        }
                    });
                }
            }

            @Override
            public void onError(final String firmwareCode, final int errorCode) {
                FileLogUtils.writeBindDeviceLog("getDeviceBySn respondData  <<< errmsg :" + firmwareCode + " errcode:" + errorCode + "\r\n\r\n");
                if (callback != null) {
                    runOnCallbackThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(errorCode, firmwareCode);
                        }
                    });
                }
            }
        });
    }

    /**
     * @param userId   用户Id
     * @param qrCode   二维码
     * @param callback 回调
     * @Description 扫描二维码绑定设备
     **/
    public void bindDevice2(final long userId, String qrCode, final DeviceCallbackAdapter callback) {
        // Binds through the server with the scanned code alone; no BLE step runs. On success,
        // saveBindResult stores the result and notifies the caller.
        if (!isValidQrCode(qrCode)) {
            FileLogUtils.writeBindDeviceLog("--------------- bindDevice -------------\nError for qrCode ,call back failed to bind>>" + qrCode + "\r\n");
            if (ApplicationHolder.getApplication() != null) {
                callback.onFailure(400, "非法的二维码");
            }
            return;
        }
        DeviceNetManager.getInstance().bindDevice(userId, qrCode, new BindDeviceCallback() {

            @Override
            public void onBindSuccess(BindRespondData data) {
                FileLogUtils.writeBindDeviceLog("bindDevice respondData  <<< data :" + data + "\r\n\r\n");
                // saveBindResult receives the caller's callback, so onDeviceUsersLoaded fires only
                // after every database write and any call reminder step.
                saveBindResult(data, callback);
                BleDeviceManager.getInstance().logEvent("bindDevice");
            }

            @Override
            public void onError(final String firmwareCode, final int errorCode) {
                FileLogUtils.writeBindDeviceLog("bindDevice respondData  <<< errmsg:" + firmwareCode + " errcode:" + errorCode + "\r\n\r\n");
                if (callback != null) {
                    runOnCallbackThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(errorCode, firmwareCode);
                        }
                    });
                }
            }
        });
    }

    /**
     * @param userId   用户Id
     * @param deviceId 设备Id
     * @Description 解绑设备
     **/

    public void unbindDevice2(final long userId, final String deviceId, final com.calrovia.component.devicemanager.callback.UnbindCallback callback) {
        // On server success, the local user rows for this device and user are removed, the
        // server's active-device list is stored and the device's data is cleared, all before
        // onSuccess is posted. On error, nothing local changes.
        DeviceNetManager.getInstance().unbindDevice(userId, deviceId, new UnbindCallback() {

            @Override
            public void onUnbindSuccess(ActiveDeviceRespond respond) {
                // Rows are looked up by both device ID and user ID, and deleteDeviceUsers runs
                // only when some exist.
                List<DeviceUser> deviceUsers = DeviceDbHelper.getDeviceUsers(deviceId, userId);
                if (deviceUsers != null && deviceUsers.size() > 0) {
                    DeviceDbHelper.deleteDeviceUsers(deviceUsers);
                }
                if (respond != null && respond.getList() != null) {
                    DeviceDbHelper.saveActiveDeviceInfos(respond.getList());
                }
                // Runs whether or not user rows or an active-device list were present.
                DeviceManagerHelper.clearDeviceData(deviceId);
                BleDeviceManager.getInstance().logEvent("unBindDevice");
                if (callback != null) {
                    runOnCallbackThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess();
                        }
                    });
                }
            }

            @Override
            public void onError(final String firmwareCode, final int errorCode) {
                if (callback != null) {
                    runOnCallbackThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(errorCode, firmwareCode);
                        }
                    });
                }
            }
        });

    }

    private boolean isValidQrCode(String qrCode) {
        if (StringUtil.isEmpty(qrCode)) {
            return false;
        }
        if (qrCode.length() == 12) {
            return true;
        }
        if (qrCode.length() == 16) {
            return true;
        }
        return qrCode.indexOf("http://") == 0;
    }

    /**
     * Replaces local state for one device with the server's result. Old user rows and settings are
     * removed, and the device, users and settings that arrived are flagged and written. Three
     * flows call it; with a null callback it only writes. data and data.getDevice() must be
     * non-null, since both are dereferenced at once.
     */
    public void saveBindResult(BindRespondData data, final DeviceCallbackAdapter callback) {
        final Device device = data.getDevice();
        // Every entity that comes from the server gets uploadFlag set to true before it is saved.
        device.setUploadFlag(true);
        // Old user rows are cleared by device ID, so after the save only the users the server sent
        // remain for this device.
        List<DeviceUser> localUsers = DeviceDbHelper.getDeviceUsers(device.getId());
        if (localUsers != null && localUsers.size() > 0) {
            DeviceDbHelper.clearupDeviceUsers(device.getId());
        }
        final List<DeviceUser> deviceUsers = data.getDeviceUsers();
        if (deviceUsers != null && deviceUsers.size() > 0) {
            for (DeviceUser du : deviceUsers) {
                du.setUploadFlag(true);
            }
        }
        List<DeviceSetting> localSettings = DeviceDbHelper.getDeviceSettings(device.getId());
        if (localSettings != null && localSettings.size() > 0) {
            DeviceDbHelper.deleteDeviceSettings(localSettings);
        }
        List<DeviceSetting> serverSettings = data.getDeviceSettings();
        final boolean hasCallSetting;
        if (serverSettings != null && serverSettings.size() > 0) {
            // temp0 records whether any setting's class equals CallReminderCfg's simple name. The
            // loop keeps going after a hit so that every setting still gets its upload flag.
            boolean temp0 = false;
            for (DeviceSetting ds : serverSettings) {
                if (ds.getSettingClass() != null && ds.getSettingClass().equals(CallReminderCfg.class.getSimpleName())) {
                    temp0 = true;
                }
                ds.setUploadFlag(true);
            }
            hasCallSetting = temp0;
            DeviceDbHelper.saveDeviceSettings(serverSettings);
        } else {
            hasCallSetting = false;
        }

        // The device, its users and the active-device info are saved only after the old rows are
        // cleared. The call reminder task and the callback below then see the newly stored state.
        DeviceDbHelper.saveDevice(device);
        DeviceDbHelper.saveDeviceUsers(deviceUsers);
        DeviceDbHelper.saveActiveDeviceInfos(data.getDeviceUserExts());
        // With no CallReminderCfg entry in the server settings, the call reminder is switched on
        // for the device. The code then sleeps 50 ms, which blocks whichever thread called
        // saveBindResult.
        if (!hasCallSetting) {//需要开启配置
            BleDeviceManager.getInstance().setCallRemind(device.getId(), true, null);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // If interrupted, the pause ends early, the stack trace is printed and saving
                // continues.
                e.printStackTrace();
            }
        }
        if (callback != null) {
            runOnCallbackThread(new Runnable() {

                @Override
                public void run() {
                    callback.onDeviceUsersLoaded(device, deviceUsers);
                }
            });
        }

    }

    /**
     * Most caller notifications in this class are posted here to TaskRunner's IO thread. The
     * callbackDone checks run inside those runnables, so they are evaluated on that thread.
     */
    private void runOnCallbackThread(Runnable runnable) {
        TaskRunner.runOnIoThread(runnable);
    }

}
