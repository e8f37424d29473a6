/*
 * Singleton that pairs, unbinds, updates settings on and configures Wi-Fi for BLE devices, one
 * operation at a time. Each request method refuses unless the status is FREE, then sets a busy
 * status. It then builds a handler thread and two maps keyed by the formatted MAC, creates a
 * worker, registers mDeviceCentreCallback on it and calls connectDevice. Most worker reports are
 * wrapped in Messages whose arg1 code picks a branch of DevicePairHandler on the pair-centre
 * thread. That branch finds the device's PairCallback, delivers the result, and for final results
 * drops the callback and worker and returns the status to FREE once no worker remains. The two
 * settings and config reports call the PairCallback directly on the reporting thread instead.
 */
package com.calrovia.ble.business.pair;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.calrovia.ble.PairCallback;
import com.calrovia.ble.bean.DeviceUserInfo;
import com.calrovia.ble.bean.HandlerMessage;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.DeviceConfigInfoType;
import com.calrovia.ble.bean.constant.DeviceConfigState;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceRegisterState;
import com.calrovia.ble.bean.constant.DeviceType;
import com.calrovia.ble.bean.constant.ManagerStatus;
import com.calrovia.ble.bean.constant.OperationCommand;
import com.calrovia.ble.bean.constant.PairedConfirmState;
import com.calrovia.ble.bean.constant.ProductUserInfoType;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.bean.constant.UnbindResultsStatus;
import com.calrovia.ble.business.BusinessCentreStatus;
import com.calrovia.ble.business.IDeviceBusinessListener;
import com.calrovia.ble.business.log.report.ActionEvent;
import com.calrovia.ble.business.push.PushCentre;
import com.calrovia.ble.protocol.DeviceProtocol;
import com.calrovia.ble.protocol.ProtocolWorkerBuilder;
import com.calrovia.ble.protocol.stack.ProtocolMessage;
import com.calrovia.ble.protocol.stack.ProtocolStackClassifier;
import com.calrovia.ble.protocol.worker.IBaseDeviceWorker;
import com.calrovia.ble.protocol.worker.pair.BPPairWorker;
import com.calrovia.ble.protocol.worker.pair.DeviceConfigWorker;
import com.calrovia.ble.protocol.worker.pair.DevicePairWorker;
import com.calrovia.ble.protocol.worker.pair.FatScalePairWorker;
import com.calrovia.ble.protocol.worker.pair.LSA6PairWorker;
import com.calrovia.ble.protocol.worker.pair.PedometerPairWorker;
import com.calrovia.ble.tools.CommonlyUtils;
import com.calrovia.ble.tools.DataFormatUtils;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * @ClassName DevicesPairCentre
 * @Description (设备配对中心)
 */
public final class DevicesPairCentre extends IDevicesPairedBusiness {

    /**
     * 具有独立线程的消息处理服务
     */
    private HandlerThread pairCentreThread;
    /**
     * 管理类对象
     */
    private static DevicesPairCentre mDevicesPairCentre;

    /**
     * 当前设备中心状态
     */
    private ManagerStatus currentManagerStatus;

    /**
     * 配对过程中的设备队列 , 以设备的mac地址为key，每个设备同时只能有一个处于配对的过程
     */
    private Map<String, IBaseDeviceWorker> pairingDeviceMap;

    /**
     * workerCenter状态改变监听器
     */
    private IDeviceBusinessListener mCentreStatusChangeListener;

    /**
     * 自定义设备广播标识
     */
    private String mCustomBroadcastId;

    /**
     * 自定义设备名称
     */
    private String mCustomDeviceName;

    /**
     * 自定义设备类型
     */
    private List<DeviceType> mDeviceFilter;

    /**
     * @Fields devicePairHandler : (处理回调消息)
     */
    private Handler devicePairHandler;
    /**
     * 每个设备都有自己独立的pair接口监听器PairCallback
     */
    private Map<String, PairCallback> mPairCallbackMap;

    /**
     * 配置设备时使用的wifi名称
     */
    private String networksName;

    /**
     * 配置设备时使用的wifi密码
     */
    private String wifiPassword;

    /**
     * device pairing or binding user ,return callback
     */
    private IDeviceBusinessListener mDeviceCentreCallback = new IDeviceBusinessListener() {

        /*
         * (non-Javadoc)
         * 
         * @see
         * com.calrovia.ble.business.IDeviceBusinessListener#onDeviceUserlistNotify
         * (java.lang.String,java.util.List)
         */
        @Override
        public void onDeviceUserlistNotify(String macAddress, List<DeviceUserInfo> list) {
            // Message.obj holds one object, so the MAC and user list are packed into a
            // HandlerMessage; arg1 9 routes it to the user-list branch, which runs on the
            // pair-centre thread rather than the thread that reported it.
            HandlerMessage handlerMessage = new HandlerMessage();
            handlerMessage.setMacAddress(macAddress);
            handlerMessage.setData(list);
            // devicePairHandler is assigned only in initParameters, which every request method
            // runs before it registers this listener on a worker.
            Message msg = devicePairHandler.obtainMessage();
            msg.obj = handlerMessage;
            msg.arg1 = 9;
            devicePairHandler.sendMessage(msg);
        }

        /*
         * (non-Javadoc)
         * 
         * @see com.calrovia.ble.business.IDeviceBusinessListener#
         * onDevicePairedResult(com.calrovia.ble.bean.LsDeviceInfo, int)
         */
        @Override
        public void onDevicePairedResult(LsDeviceInfo bleDeviceInfo, int errorcode) {
            // For the blood-pressure protocol the broadcast ID is rebuilt from the MAC with colons
            // removed, e.g. "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF"; other protocols keep
            // whatever ID the worker set.
            if (bleDeviceInfo != null && ProtocolType.BLOOD_PRESSURE_COMMAND_START_PROTOCOL.toString().equalsIgnoreCase(bleDeviceInfo.getProtocolType())) {//血压设备 中心负责去除冒号
                if (bleDeviceInfo.getMacAddress() != null) {
                    bleDeviceInfo.setBroadcastID(bleDeviceInfo.getMacAddress().replace(":", ""));
                }
            }
            // arg1 8 selects the pair-result branch; the error code travels in arg2, so no wrapper
            // object is needed.
            Message msg = devicePairHandler.obtainMessage();
            msg.obj = bleDeviceInfo;
            msg.arg1 = 8;
            msg.arg2 = errorcode;
            devicePairHandler.sendMessage(msg);

        }

        /*
         * (non-Javadoc)
         * 
         * @see com.calrovia.ble.business.IDeviceBusinessListener#
         * onDeviceUnbindResult(com.calrovia.ble.bean.LsDeviceInfo, int)
         */
        @Override
        public void onDeviceUnbindResult(LsDeviceInfo device, int errorcode) {
            // arg1 22 routes to the unbind-result branch, which looks up the callback and worker
            // by this device's MAC.
            Message msg = devicePairHandler.obtainMessage();
            msg.obj = device;
            msg.arg1 = 22;
            msg.arg2 = errorcode;
            devicePairHandler.sendMessage(msg);
        }

        @Override
        public void onPairingRequest(String macAddress, OperationCommand pairingMode) {
            // The MAC and the command's integer value go in a Bundle; the arg1 20 branch maps the
            // integer back to an OperationCommand.
            Message msg = devicePairHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("deviceMac", macAddress);
            // getValue() is called on pairingMode here, so a null mode throws on the reporting
            // thread before anything is posted.
            bundle.putInt("pairingMode", pairingMode.getValue());
            msg.setData(bundle);
            msg.arg1 = 20;
            devicePairHandler.sendMessage(msg);
        }

        @Override
        public void onPairingConfirm(String macAddress) {
            // arg1 21 makes the handler report CMD_PAIRED_CONFIRM; the MAC string is the whole
            // payload.
            Message msg = devicePairHandler.obtainMessage();
            msg.obj = macAddress;
            msg.arg1 = 21;
            devicePairHandler.sendMessage(msg);
        }

        /*
         * (non-Javadoc)
         * 
         * @see com.calrovia.ble.business.IDeviceBusinessListener
         * #onUnbindConfirm(java.lang.String)
         */
        @Override
        public void onUnbindConfirm(String macAddress) {
            // arg1 23 makes the handler report CMD_UNBIND_CONFIRM; this path changes neither the
            // maps nor the status.
            Message msg = devicePairHandler.obtainMessage();
            msg.obj = macAddress;
            msg.arg1 = 23;
            devicePairHandler.sendMessage(msg);
        }

        @Override
        public void onDeviceUserInfoUpdateResult(LsDeviceInfo bleDeviceInfo, String macAddress, ProductUserInfoType type) {
            // With no device there is no MAC to route by, so only a warning is logged and nothing
            // is posted.
            if (bleDeviceInfo == null) {
                String loginfo = getGeneralLogInfo(null, "failed to handle user info update result,is null...", ActionEvent.Warning_Message, null, true);
                printLogMessage(loginfo);
                return;
            } else {
                String loginfo = getGeneralLogInfo(bleDeviceInfo.getMacAddress(), "update device user info=" + type + " in pairing mode; success!", ActionEvent.Push_Message, null, true);
                printLogMessage(loginfo);
                HandlerMessage handlerMessage = new HandlerMessage();
                handlerMessage.setLsDevice(bleDeviceInfo);
                handlerMessage.setUserInfoType(type);
                // The setting of this type is removed from PushCentre's pair-mode settings before
                // the success is posted to the handler.
                PushCentre.getInstance().removeSettingInfoWithPairMode(type);
                // arg1 12 leads to onDeviceConfigInfoSettingSuccess; that branch keeps the
                // callback and worker, so the session for this device goes on.
                Message msg = devicePairHandler.obtainMessage();
                msg.obj = handlerMessage;
                msg.arg1 = 12;
                devicePairHandler.sendMessage(msg);
            }
        }

        @Override
        public void onDeviceSettingInfoUpdateResults(String macAddress, DeviceConfigInfoType infoType, int errorCode) {
            // Unlike the posted results, this calls the PairCallback directly on whatever thread
            // the worker reported from.
            PairCallback mPairCallback = getPairCallback(macAddress);
            if (mPairCallback != null) {
                // Only the clear-records and unit-update types produce a callback; any other type
                // still ends the session below without notifying.
                if (DeviceConfigInfoType.CLEAR_USER_RECORDS == infoType) {
                    mPairCallback.onClearUserRecordsStateChange(macAddress, errorCode);
                } else if (DeviceConfigInfoType.UPDATE_DEVICE_UNIT == infoType) {
                    mPairCallback.onDeviceUnitUpdateStateChange(macAddress, errorCode);
                }
                // Ends the session for this MAC: callback dropped, worker's handler cleared and
                // worker removed, so a later request for the same device is not refused as a
                // repeat.
                removePairCallback(macAddress);
                // 结束后移出配对队列
                IBaseDeviceWorker pairDeviceWorker = getDevicePairWorker(macAddress);
                if (pairDeviceWorker != null) {
                    pairDeviceWorker.clearWorkerHandler();
                    pairingDeviceMap.remove(macAddress);
                }
            } else {
                String logInfo = getPrintLogInfo("failed to return paired results,is null...", 1);
                printLogMessage(logInfo);
            }
            // The status goes back to FREE when no worker remains, which lets the next request
            // through the FREE check.
            if (pairingDeviceMap == null || pairingDeviceMap.size() == 0) {// 配对结束
                setDeviceManagerStatus(ManagerStatus.FREE, "on paired results");
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * com.calrovia.ble.business.IDeviceBusinessListener#onDeviceConfigStateChange
         * (com.calrovia.ble.bean.LsDeviceInfo,
         * com.calrovia.ble.bean.constant.DeviceConfigState, int)
         */
        @Override
        public void onDeviceConfigStateChange(LsDeviceInfo bleDeviceInfo, DeviceConfigState configState, int errorCode) {
            // A null device has no MAC to look up, so the report is logged and no cleanup is done.
            if (bleDeviceInfo == null) {
                String loginfo = getGeneralLogInfo(null, "failed to callback device config results....", ActionEvent.Warning_Message, null, true);
                printLogMessage(loginfo);
                return;
            }
            // This report is also delivered directly on the worker's thread, not through
            // devicePairHandler.
            PairCallback mPairCallback = getPairCallback(bleDeviceInfo.getMacAddress());
            if (mPairCallback == null) {
                String logInfo = getPrintLogInfo("failed to callback config results,is null...", 1);
                printLogMessage(logInfo);
            } else {
                // Success is reported only for CONFIG_SUCCESS; every other state reports failure
                // together with the worker's errorCode.
                mPairCallback.onWifiPasswordConfigResults(bleDeviceInfo, configState == DeviceConfigState.CONFIG_SUCCESS, errorCode);
            }
            // Cleanup runs even when no callback was found, so a missing callback does not leave
            // the worker blocking the device.
            removePairCallback(bleDeviceInfo.getMacAddress());
            IBaseDeviceWorker pairDeviceWorker = getDevicePairWorker(bleDeviceInfo.getMacAddress());
            if (pairDeviceWorker != null) {
                pairDeviceWorker.clearWorkerHandler();
            }
            pairingDeviceMap.remove(bleDeviceInfo.getMacAddress());
            // Once the last worker is gone the centre is FREE again and can accept a new request.
            if (pairingDeviceMap == null || pairingDeviceMap.size() == 0) {// 配对结束
                setDeviceManagerStatus(ManagerStatus.FREE, "on paired results");
            }
        }

    };

    /**
     * This constructor should not be invoked
     */
    private DevicesPairCentre() {

    }

    /**
     * @Description (获取单例对象)
     * @return 单例对象
     */
    public synchronized static DevicesPairCentre getInstance() {
        // The method is static synchronized, so concurrent first calls are serialised on the class
        // lock and share one instance.
        if (mDevicesPairCentre == null) {
            mDevicesPairCentre = new DevicesPairCentre();
        }
        return mDevicesPairCentre;
    }

    /**
     * Resets the centre: status FREE, old thread stopped, callback map dropped, new listener
     * stored.
     */
    @Override
    /**
     * @Description (初始化)
     * @see com.calrovia.ble.business.pair.IDevicesPairedBusiness#initBusinessCentre(android.content.Context, com.calrovia.ble.business.IDeviceBusinessListener)
     */
    public void initBusinessCentre(Context context, IDeviceBusinessListener listener) {
        // The base class sets the shared context and logging state used below through mAppContext
        // and printLogMessage.
        super.initBusinessCentre(context, listener);
        //初始化一些信息
        setDeviceManagerStatus(ManagerStatus.FREE, "init device centre");
        // quit() stops the old looper and drops its pending messages; nulling the thread and the
        // callback map makes the next request's initParameters build a fresh thread, handler and
        // callback map, while pairingDeviceMap is kept.
        if (pairCentreThread != null) {
            pairCentreThread.quit();
        }
        pairCentreThread = null;
        mPairCallbackMap = null;

        // The listener receives later status changes once both maps exist again.
        mCentreStatusChangeListener = listener;
    }

    /**
     * @Description (获取管理类状态)
     * @return 管理类当前状态
     */
    @Override
    public ManagerStatus getDevicesCentreStatus() {
        // Holds the value last written by setDeviceManagerStatus; it is null until
        // initBusinessCentre has run.
        return currentManagerStatus;
    }

    /**
     * 解除设备配对
     *
     * @Description (解除设备配对)
     */
    @Override
    public boolean unpairingBleDevice(LsDeviceInfo device, PairCallback pairCallback) {
        // Without a callback there is nowhere to report a result, so the request is refused
        // without logging.
        if (pairCallback == null)
            return false;

        //检测设备基本信息是否有效
        if (device == null || device.getMacAddress() == null || device.getDeviceType() == null) {
            // Bad input is reported through onUnbindResults with a null device and -1, and the
            // centre status is left as it was.
            String loginfo = getPrintLogInfo("failed to send pairing device request" + ",info error", 1);
            printLogMessage(loginfo);
            pairCallback.onUnbindResults(null, -1);
            return false;
        }
        //切换到解绑状态，若当前中心状态不为空闲状态 ， 不处理
        if (getDevicesCentreStatus() != ManagerStatus.FREE) {
            // Any status other than FREE, whether pairing, unbinding or configuring, refuses the
            // request so only one operation runs at a time.
            String info = getPrintLogInfo("failed to send pairing device request,status error >> " + getDevicesCentreStatus(), 1);
            printLogMessage(info);
            pairCallback.onUnbindResults(null, -1);
            return false;
        }
        // Right after an init the callback map is still null at this point, so this DEVICE_UNBIND
        // change is logged but not sent to the listener.
        setDeviceManagerStatus(ManagerStatus.DEVICE_UNBIND, "pairing ble device");
        // initParameters must come before addPairCallback and addDevicePairingWorker, which store
        // nothing while their map is null.
        initParameters();
        // Applies any custom broadcast ID, name or type filter to the device before the protocol
        // stack is built from it.
        device = checkCustomBroadcastId(device);

        //生成解绑指令协议栈
        Queue<ProtocolMessage> unpairingProtocolStack = ProtocolStackClassifier.getUnpairingProtocolStackA6(device);

        // Each failure after the busy status is set puts the centre back to FREE so later requests
        // are not blocked.
        if (unpairingProtocolStack == null) {
            String info = getPrintLogInfo("failed to send pairing device request" + ",protocol stack error...", 1);
            printLogMessage(info);
            pairCallback.onUnbindResults(null, -1);
            setDeviceManagerStatus(ManagerStatus.FREE, "unpairingProtocolStack is null");
            return false;
        }
        // 判断当前设备是否正处于配对流程
        IBaseDeviceWorker pairWorker = getDevicePairWorker(device.getMacAddress());
        if (pairWorker == null) {

            //设置当前配对callback，血压计使用BPPairWorker，其它A6设备使用FatScalePairWorker
            addPairCallback(device.getMacAddress(), pairCallback);

            // Only the A6 protocol gets a worker: device type string "08" gets a BPPairWorker and
            // every other type a FatScalePairWorker; other protocols leave pairWorker null.
            if (ProtocolType.A6.toString().equalsIgnoreCase(device.getProtocolType())) {
                if ("08".equalsIgnoreCase(device.getDeviceType())) {
                    pairWorker = new BPPairWorker(device.getMacAddress(), device, mAppContext);
                } else {
                    pairWorker = new FatScalePairWorker(device.getMacAddress(), device, mAppContext);
                }
            }
            // The callback added above is removed again so no stale entry remains for a device
            // without a worker.
            if (pairWorker == null) {
                removePairCallback(device.getMacAddress());
                pairCallback.onUnbindResults(null, -1);
                setDeviceManagerStatus(ManagerStatus.FREE, "unpairing worker is null");
                return false;
            }
            //将该配对设备添加入配对设备队列
            addDevicePairingWorker(device.getMacAddress(), pairWorker);
            // The listener is registered before connectDevice so any result the worker reports
            // goes through mDeviceCentreCallback.
            pairWorker.registerDeviceCentreCallback(mDeviceCentreCallback);
            //开始对设备发起解绑请求
            pairWorker.connectDevice(device.getMacAddress(), unpairingProtocolStack, BusinessCentreStatus.PAIRING);

            // true means only that the unbind was started; its outcome arrives later through
            // onUnbindResults.
            return true;
        } else {
            // A worker for this MAC is already registered, so the caller gets -1 with a null
            // device.
            String info = getPrintLogInfo("failed to send pairing device request" + ",repeat the pairing error...", 1);
            printLogMessage(info);
            pairCallback.onUnbindResults(null, -1);
            return false;
        }
    }

    /**
     * 开始配对设备
     *
     * @Description (开始配对设备)
     */
    @Override
    public boolean pairingBleDevice(LsDeviceInfo device, PairCallback pairCallback) {
        // Same flow as unpairing, except the protocol stack and the worker come from the device's
        // own pairing type.
        if (pairCallback == null)
            return false;

        //检测设备基本信息是否有效
        if (device == null || device.getMacAddress() == null || device.getDeviceType() == null) {
            // Invalid input is reported through onPairResults with a null device and -1; the
            // status is not changed.
            String loginfo = getPrintLogInfo("failed to send pairing device request" + ",info error", 1);
            printLogMessage(loginfo);
            pairCallback.onPairResults(null, -1);
            return false;
        }
        //切换到配对状态，若当前中心状态不为空闲状态 ， 不处理
        if (getDevicesCentreStatus() != ManagerStatus.FREE) {
            // The current status is logged so a refused request shows which operation is still
            // holding the centre.
            String info = getPrintLogInfo("failed to send pairing device request,status error >> " + getDevicesCentreStatus(), 1);
            printLogMessage(info);
            pairCallback.onPairResults(null, -1);

            return false;
        }
        // DEVICE_PAIR is also used by updateDeviceSettingInfo and configDevice, so these
        // operations block each other.
        setDeviceManagerStatus(ManagerStatus.DEVICE_PAIR, "pairing ble device");
        initParameters();
        // checkCustomBroadcastId changes the passed device in place and returns it, so the
        // caller's object also carries the new broadcast ID.
        device = checkCustomBroadcastId(device);

        //生成配对指令协议栈
        Queue<ProtocolMessage> pairingProtocolStack = ProtocolStackClassifier.getDevicePairingProtocolStack(device);

        // A null stack means ProtocolStackClassifier has none for this device, so the request ends
        // and the status goes back to FREE.
        if (pairingProtocolStack == null) {
            String info = getPrintLogInfo("failed to send pairing device request" + ",protocol stack error...", 1);
            printLogMessage(info);
            pairCallback.onPairResults(null, -1);
            setDeviceManagerStatus(ManagerStatus.FREE, "pairingProtocolStack is null");
            return false;
        }
        // 判断当前设备是否正处于配对流程
        IBaseDeviceWorker pairWorker = getDevicePairWorker(device.getMacAddress());
        // No worker for this MAC, so a new pairing session can start.
        if (pairWorker == null) {

            //设置当前配对callback
            addPairCallback(device.getMacAddress(), pairCallback);

            // 创建一个设备配对消息处理对象
            pairWorker = ProtocolWorkerBuilder.getInstance().createPairingWorker(mAppContext, device);
            //将该配对设备添加入配对设备队列
            addDevicePairingWorker(device.getMacAddress(), pairWorker);
            // The worker is stored in the map before it connects, so results it reports can find
            // it and its callback by MAC.
            pairWorker.registerDeviceCentreCallback(mDeviceCentreCallback);
            //开始对设备发起配对请求
            pairWorker.connectDevice(device.getMacAddress(), pairingProtocolStack, BusinessCentreStatus.PAIRING);

            // true means the pairing was started; the result arrives on the handler thread through
            // onPairResults.
            return true;
        } else {
            String info = getPrintLogInfo("failed to send pairing device request" + ",repeat the pairing error...", 1);
            printLogMessage(info);
            // Unlike the unbind path, this refusal passes the device back and returns the status
            // to FREE.
            pairCallback.onPairResults(device, -1);
            setDeviceManagerStatus(ManagerStatus.FREE, "pairWorker not null");
            return false;
        }

    }

    /**
     * Returns an int code: 3 when the MAC has no worker or its worker type does not take a random,
     * 6 when the worker is not connected, otherwise what the worker returns.
     */
    @Override
    public int setPairingRandom(String macAddress, String random) {
        // 判断当前设备是否正处于配对流程
        IBaseDeviceWorker pairWorker = getDevicePairWorker(macAddress);

        if (pairWorker == null) {
            String loginfo = getGeneralLogInfo(macAddress, "pairWorker error", ActionEvent.Warning_Message, "", true);
            printLogMessage(loginfo);
            return 3;
        }
        // Both worker types need a live connection to send the random, so any other connect state
        // is refused with 6.
        if (pairWorker.getDeviceConnectState() != DeviceConnectState.CONNECTED_SUCCESS) {
            String loginfo = getGeneralLogInfo(macAddress, "connect status error, status=" + pairWorker.getDeviceConnectState(), ActionEvent.Warning_Message, "", true);
            printLogMessage(loginfo);
            return 6;
        }
        if (pairWorker instanceof LSA6PairWorker) {
            // LSA6PairWorker takes the random as a number, so it must be a decimal integer string:
            // "1234" becomes 1234, while "12ab" makes Integer.parseInt throw
            // NumberFormatException; PedometerPairWorker gets the string unchanged.
            return ((LSA6PairWorker) pairWorker).deviceVerify(macAddress, Integer.parseInt(random));
        } else if (pairWorker instanceof PedometerPairWorker) {
            return ((PedometerPairWorker) pairWorker).setPairingRandom(random);
        }
        return 3;
    }

    /**
     * Nothing is returned, so a missing worker or a lost connection is only logged.
     */
    @Override
    public void setPairingConfirm(String macAddress, int userId, PairedConfirmState confirmState) {

        // 判断当前设备是否正处于配对流程
        IBaseDeviceWorker pairWorker = getDevicePairWorker(macAddress);
        // The worker is found by MAC, so only a device with an ongoing session can receive a
        // confirmation.
        if (pairWorker == null) {
            String loginfo = getGeneralLogInfo(macAddress, "pairWorker error", ActionEvent.Warning_Message, "", true);
            printLogMessage(loginfo);
            return;
        }
        if (pairWorker.getDeviceConnectState() != DeviceConnectState.CONNECTED_SUCCESS) {
            String loginfo = getGeneralLogInfo(macAddress, "connect status error, status=" + pairWorker.getDeviceConnectState(), ActionEvent.Warning_Message, "", true);
            printLogMessage(loginfo);
            return;
        }
        // The pedometer worker gets just a boolean, true only for PAIRING_SUCCESS; the other three
        // get the user id and the full state, and workers of any other type get nothing and log
        // nothing.
        if (pairWorker instanceof PedometerPairWorker) {
            ((PedometerPairWorker) pairWorker).setPairingConfirm(confirmState == PairedConfirmState.PAIRING_SUCCESS);
        } else if (pairWorker instanceof FatScalePairWorker) {
            ((FatScalePairWorker) pairWorker).setPairingConfirm(userId, confirmState);
        } else if (pairWorker instanceof LSA6PairWorker) {
            ((LSA6PairWorker) pairWorker).setPairingConfirm(userId, confirmState);
        } else if (pairWorker instanceof BPPairWorker) {
            ((BPPairWorker) pairWorker).setPairingConfirm(userId, confirmState);
        }
    }

    /**
     * Only BPPairWorker and FatScalePairWorker take a device ID; any other or missing worker is
     * logged and the call is dropped.
     */
    @Override
    public void setPairingDeviceId(String macAddress, String devicdId, DeviceRegisterState registerCode) {
        // 判断当前设备是否正处于配对流程
        IBaseDeviceWorker pairWorker = getDevicePairWorker(macAddress);
        if (pairWorker != null && (pairWorker instanceof FatScalePairWorker || pairWorker instanceof BPPairWorker)) {
            // The ID is passed on only while the device is connected; otherwise the call is logged
            // and dropped.
            if (pairWorker.getDeviceConnectState() != DeviceConnectState.CONNECTED_SUCCESS) {
                String loginfo = getGeneralLogInfo(macAddress, "connect status error, status=" + pairWorker.getDeviceConnectState(), ActionEvent.Warning_Message, "", true);
                printLogMessage(loginfo);
                return;
            }
            // The cast matches the instanceof test above, so the else branch can only be a
            // FatScalePairWorker.
            if (pairWorker instanceof BPPairWorker) {
                ((BPPairWorker) pairWorker).setPairingDeviceId(devicdId, registerCode);
            } else {
                ((FatScalePairWorker) pairWorker).setPairingDeviceId(devicdId, registerCode);
            }
        } else {
            String loginfo = getGeneralLogInfo(macAddress, "pairWorker work error,no setting deviceId for registe", ActionEvent.Warning_Message, "", true);
            printLogMessage(loginfo);
        }
    }

    /**
     * Same gating as setPairingDeviceId: the unbind flag reaches only a connected BP or fat-scale
     * worker.
     */
    public void setUnbindState(final String macAddress, final boolean unbind) {
        // 判断当前设备是否正处于配对流程
        IBaseDeviceWorker pairWorker = getDevicePairWorker(macAddress);
        if (pairWorker != null && (pairWorker instanceof FatScalePairWorker || pairWorker instanceof BPPairWorker)) {
            if (pairWorker.getDeviceConnectState() != DeviceConnectState.CONNECTED_SUCCESS) {
                String loginfo = getGeneralLogInfo(macAddress, "connect status error, status=" + pairWorker.getDeviceConnectState(), ActionEvent.Warning_Message, "", true);
                printLogMessage(loginfo);
                return;
            }
            if (pairWorker instanceof BPPairWorker) {
                ((BPPairWorker) pairWorker).setUnbindState(unbind);
            } else {
                ((FatScalePairWorker) pairWorker).setUnbindState(unbind);
            }
        } else {
            // The call is dropped when there is no worker or it is of another type; nothing
            // reports back to the caller.
            String loginfo = getGeneralLogInfo(macAddress, "pairWorker work error,no setting pair state", ActionEvent.Warning_Message, "", true);
            printLogMessage(loginfo);

        }

    }

    /**
     * Does nothing; the unbind confirmation is not passed to any worker.
     */
    @Override
    public void setUnbindConfirm(String macAddress, UnbindResultsStatus resultsStatus) {
    }

    @Override
    public void cancelPairingProcess(String macAddress) {
        // The MAC is logged so a cancel can be matched with the session it ends.
        String loginfo = getGeneralLogInfo(macAddress, "cancel pairing process, mac=" + macAddress, ActionEvent.Warning_Message, null, true);
        printLogMessage(loginfo);

        // The status goes FREE before the worker disconnects; this method does not remove the
        // worker or its callback from the maps.
        setDeviceManagerStatus(ManagerStatus.FREE, "cancel pairing process with address");
        // With no worker for the MAC only the status change takes effect.
        IBaseDeviceWorker pairWorker = getDevicePairWorker(macAddress);
        if (pairWorker != null) {
            pairWorker.disconnect();
        }
    }

    /**
     * @Description (取消所有配对过程)
     */
    @Override
    public void cancelAllPairingProcess() {
        // The status goes FREE even when nothing is pairing; each stored worker is then told to
        // disconnect while its entry stays in the map.
        setDeviceManagerStatus(ManagerStatus.FREE, "cancel all pairing process");
        if (pairingDeviceMap == null || pairingDeviceMap.size() == 0) {
            return;
        }
        // A ConcurrentSkipListMap key set is weakly consistent, so iterating while the handler
        // thread removes entries does not throw ConcurrentModificationException.
        Collection<String> deviceList = pairingDeviceMap.keySet();
        for (String key : deviceList) {
            IBaseDeviceWorker worker = pairingDeviceMap.get(key);
            if (worker != null) {
                worker.disconnect();
            }
        }
    }

    /**
     * Only a DevicePairWorker can bind a user; returns false when the MAC has none, otherwise the
     * worker's own result.
     */
    @Override
    public boolean bindingDeviceUser(String mac, int deviceUserIndex, String bindingCode) {
        IBaseDeviceWorker pairDeviceWorker = getDevicePairWorker(mac);
        if (pairDeviceWorker == null || !(pairDeviceWorker instanceof DevicePairWorker)) {
            String loginfo = getGeneralLogInfo(null, "failed to binding device user,no worker...", ActionEvent.Warning_Message, null, false);
            printLogMessage(loginfo);
            return false;
        }
        return ((DevicePairWorker) pairDeviceWorker).bindingDeviceUser(deviceUserIndex, bindingCode);
    }

    @Override
    @SuppressLint("NewApi")
    public void releaseResources() {
        try {
            // If both maps are null no request has run since init, so there is nothing to cancel
            // or stop.
            if (pairingDeviceMap == null && mPairCallbackMap == null) {
                return;
            }
            // Disconnects every worker and sets the status FREE before the thread is stopped.
            cancelAllPairingProcess();

            if (pairCentreThread != null) {
                // quitSafely lets messages already due be handled before the looper ends, so
                // results posted just before release can still reach their callbacks.
                pairCentreThread.quitSafely();
                // Nulling the thread makes initParameters start a new thread and handler on the
                // next request.
                pairCentreThread = null;
            }
        } catch (Exception e) {
            // Any failure during release is printed and swallowed, so callers never see an
            // exception from this method.
            e.printStackTrace();
        }
    }

    /**
     * The three settings are stored only when DataFormatUtils.checkBroadcastID accepts the ID,
     * which is kept upper-cased, e.g. "ab12cd34" becomes "AB12CD34"; on rejection all three keep
     * their previous values.
     */
    @Override
    public boolean setCustomBroadcastID(String broadcastId, String deviceName, List<DeviceType> deviceTypes) {
        if (DataFormatUtils.checkBroadcastID(broadcastId)) {
            mDeviceFilter = deviceTypes;
            mCustomDeviceName = deviceName;
            mCustomBroadcastId = broadcastId.toUpperCase();
            return true;
        }
        return false;
    }

    /**
     * Runs an A2 protocol stack on a DevicePairWorker to clear user records or change the unit;
     * the outcome comes back through onDeviceSettingInfoUpdateResults.
     */
    @Override
    public boolean updateDeviceSettingInfo(LsDeviceInfo device, PairCallback paircallback) {
        if (paircallback == null || device == null) {
            return false;
        }
        // 检测设备基本信息是否有效
        if (device.getMacAddress() == null || device.getDeviceType() == null) {
            String loginfo = getPrintLogInfo("failed to send pairing device request" + ",info error", 1);
            printLogMessage(loginfo);
            // Refusals report code 0 to the callback matching the requested change; if neither
            // change is requested, nothing is reported.
            if (device.isClearUserRecords()) {
                paircallback.onClearUserRecordsStateChange(device.getMacAddress(), 0);
            } else if (device.getDeviceUnit() != null && device.getDeviceUnit().length() > 0) {
                paircallback.onDeviceUnitUpdateStateChange(device.getMacAddress(), 0);
            }
            return false;
        }
        // 切换到配对状态，若当前中心状态不为空闲状态 ， 不处理
        if (getDevicesCentreStatus() != ManagerStatus.FREE) {
            // The busy check is the same as for pairing, so a setting update waits until the
            // centre is FREE.
            String info = getPrintLogInfo("failed to send pairing device request,status error >> " + getDevicesCentreStatus(), 1);
            printLogMessage(info);
            if (device.isClearUserRecords()) {
                paircallback.onClearUserRecordsStateChange(device.getMacAddress(), 0);
            } else if (device.getDeviceUnit() != null && device.getDeviceUnit().length() > 0) {
                paircallback.onDeviceUnitUpdateStateChange(device.getMacAddress(), 0);
            }
            return false;
        }
        // The status is set before initParameters, as in the other request methods.
        setDeviceManagerStatus(ManagerStatus.DEVICE_PAIR, "pairing ble device");
        initParameters();
        Queue<ProtocolMessage> pairingProtocolStack = null;

        // Clearing records takes precedence when both a clear and a unit change are requested.
        if (device.isClearUserRecords()) {
            pairingProtocolStack = ProtocolStackClassifier.getDeleteUserRecordProtocolStackA2();
        } else if (device.getDeviceUnit() != null && device.getDeviceUnit().length() > 0) {
            pairingProtocolStack = ProtocolStackClassifier.getSetDeviceUnitProtocolStackA2();
        }

        // 判断当前设备是否正处于配对流程
        IBaseDeviceWorker pairWorker = getDevicePairWorker(device.getMacAddress());
        if (pairWorker == null) {

            // 设置当前配对接口
            addPairCallback(device.getMacAddress(), paircallback);
            // Setting updates always use a DevicePairWorker, whatever the device type.
            pairWorker = new DevicePairWorker(device.getMacAddress(), device, mAppContext);

            // 将该配对设备添加入配对设备队列
            addDevicePairingWorker(device.getMacAddress(), pairWorker);

            // The listener routes this worker's setting reports to
            // onDeviceSettingInfoUpdateResults.
            pairWorker.registerDeviceCentreCallback(mDeviceCentreCallback);
            // 开始对设备发起配对请求
            pairWorker.connectDevice(device.getMacAddress(), pairingProtocolStack,
                    BusinessCentreStatus.PAIRING);
            // true means only that the update was started.
            return true;
        } else {
            String info = getPrintLogInfo("failed to send pairing device request" + ",repeat the pairing error...", 1);
            printLogMessage(info);
            // A worker already holds this MAC, so false is returned and the callback is not
            // called.
            return false;
        }
    }

    /**
     * Unlike the other requests, the caller supplies the protocol stack; refusals report error
     * code 1 for bad input and 5 for a busy centre.
     */
    @Override
    public boolean configDevice(LsDeviceInfo device,
                                Queue<ProtocolMessage> protocolStack, PairCallback paircallback) {
        if (paircallback == null) {
            return false;
        }
        // 检测设备基本信息是否有效
        if (device == null || device.getMacAddress() == null || device.getDeviceType() == null || protocolStack == null) {
            String loginfo = getPrintLogInfo("failed to send config device request" + ",info error", 1);
            printLogMessage(loginfo);
            // device may be null here; it is passed to the callback as received.
            paircallback.onWifiPasswordConfigResults(device, false, 1);
            return false;
        }
        // 切换到配对状态，若当前中心状态不为空闲状态 ， 不处理
        if (getDevicesCentreStatus() != ManagerStatus.FREE) {
            String info = getPrintLogInfo("failed to send config device request,status error >> " + getDevicesCentreStatus(), 1);
            printLogMessage(info);
            // Code 5 distinguishes a busy centre from the bad-input code 1 above.
            paircallback.onWifiPasswordConfigResults(device, false, 5);
            return false;
        }
        // Wi-Fi config uses the DEVICE_PAIR status, so it blocks and is blocked by pairing.
        setDeviceManagerStatus(ManagerStatus.DEVICE_PAIR, "config device info");
        initParameters();

        // 判断当前设备是否正处于配对流程
        IBaseDeviceWorker pairWorker = getDevicePairWorker(device.getMacAddress());
        // Only a device with no worker in the map can start a config session.
        if (pairWorker == null) {

            // 设置当前配对接口
            addPairCallback(device.getMacAddress(), paircallback);
            // The network name and password stored by setDeviceWifiPassword are copied into the
            // worker here, so they must be set before this call.
            pairWorker = new DeviceConfigWorker(device.getMacAddress(), device, mAppContext);
            ((DeviceConfigWorker) pairWorker).setNetworksName(networksName);
            ((DeviceConfigWorker) pairWorker).setWifiPassword(wifiPassword);

            // 将该配对设备添加入配对设备队列
            addDevicePairingWorker(device.getMacAddress(), pairWorker);

            // The worker's config outcome is handled by onDeviceConfigStateChange in the listener.
            pairWorker.registerDeviceCentreCallback(mDeviceCentreCallback);
            // 开始对设备发起配置请求
            pairWorker.connectDevice(device.getMacAddress(), protocolStack,
                    BusinessCentreStatus.CONFIG_WIFI_PASSWORD);
            // true means the config session was started; the result arrives through
            // onWifiPasswordConfigResults.
            return true;
        } else {
            String info = getPrintLogInfo("failed to send config device request" + ",repeat the pairing error...", 1);
            printLogMessage(info);
            // A repeat request returns false without calling the callback.
            return false;
        }
    }

    /**
     * Only stores the values; configDevice reads them when it builds its DeviceConfigWorker.
     */
    @Override
    public void setDeviceWifiPassword(String password, String wifiName) {
        wifiPassword = password;
        networksName = wifiName;
    }

    /**
     * synchronized on the instance, so status writes from caller threads and the handler thread
     * are serialised.
     */
    private synchronized void setDeviceManagerStatus(ManagerStatus status, String methodInfo) {
        String logInfo = getPrintLogInfo("set manager status in device pair centre >> " + methodInfo, 3);
        printLogMessage(logInfo);
        currentManagerStatus = status;
        // The listener is notified only when it and both maps exist; otherwise the change is just
        // logged and stored.
        if (mCentreStatusChangeListener == null || mPairCallbackMap == null || pairingDeviceMap == null) {
            ;
        } else {
            mCentreStatusChangeListener.onBusinessCentreWorkStateChange(this, status);
        }
    }

    /**
     * @Description (初始化用的参数)
     */
    @SuppressLint("NewApi")
    private void initParameters() {
        // The thread and handler are created together, so devicePairHandler always runs on the
        // looper of the current pairCentreThread.
        if (pairCentreThread == null) {
            pairCentreThread = new HandlerThread("DevicePairCentreHandler");
            pairCentreThread.start();
            devicePairHandler = new DevicePairHandler(pairCentreThread.getLooper());
        }
        if (pairingDeviceMap == null) {
            // ConcurrentSkipListMap lets caller threads add entries while the handler thread looks
            // them up and removes them; it rejects null keys, which is why the add methods check
            // the formatted key first.
            pairingDeviceMap = new ConcurrentSkipListMap<String, IBaseDeviceWorker>();
        }
        if (mPairCallbackMap == null) {
            mPairCallbackMap = new ConcurrentSkipListMap<String, PairCallback>();
        }
    }

    /**
     * 设置自定义广播ID，如果自定义，则按照自定义的广播ID连接
     *
     * @param device
     * @return 设置了广播ID后的设备信息
     */
    private LsDeviceInfo checkCustomBroadcastId(LsDeviceInfo device) {
        // The three rules run in order and later ones override earlier ones: with ID "AB12" and
        // custom name "X", a device named "Y" first gets "AB12" and then null, and a non-empty
        // type filter then decides again by device type alone.
        if (mCustomBroadcastId != null && mCustomBroadcastId.length() > 0) {
            device.setBroadcastID(mCustomBroadcastId);
        }
        if (mCustomDeviceName != null && mCustomDeviceName.length() > 0) {
            if (mCustomDeviceName.equals(device.getDeviceName())) {
                device.setBroadcastID(mCustomBroadcastId);
            } else {
                device.setBroadcastID(null);
            }
        }
        // The device's type string is mapped to a DeviceType so it can be compared with the filter
        // list.
        if (mDeviceFilter != null && mDeviceFilter.size() > 0) {
            if (mDeviceFilter.contains(DeviceProtocol.getInstance().getDeviceTypeByString(device.getDeviceType()))) {
                device.setBroadcastID(mCustomBroadcastId);
            } else {
                device.setBroadcastID(null);
            }
        }
        // Returns the same object it was given, changed in place.
        return device;
    }

    /**
     * 获取设备配对worker
     *
     * @param macAdress
     */
    private IBaseDeviceWorker getDevicePairWorker(String macAdress) {
        // The key is formatted by CommonlyUtils, but the check uses the raw address, and
        // BluetoothAdapter.checkBluetoothAddress accepts only upper-case colon form such as
        // "00:11:22:AA:BB:CC", so a lower-case MAC finds no worker.
        String formatMapKey = CommonlyUtils.formatMapKey(macAdress);
        if (formatMapKey == null || BluetoothAdapter.checkBluetoothAddress(macAdress) == false) {
            return null;
        }
        // Null or empty map means no session is running, so there is no worker to return.
        if (pairingDeviceMap == null || pairingDeviceMap.size() == 0) {
            return null;
        }
        if (pairingDeviceMap.containsKey(formatMapKey)) {
            return pairingDeviceMap.get(formatMapKey);
        }
        return null;
    }

    /**
     * 添加设备配对worker
     *
     * @param macAdress
     * @param configWorker
     */
    private void addDevicePairingWorker(String macAdress, IBaseDeviceWorker configWorker) {
        // Any worker already stored under this key is disconnected and replaced, so the map holds
        // at most one worker per device.
        String formatMapKey = CommonlyUtils.formatMapKey(macAdress);
        if (formatMapKey == null || configWorker == null || pairingDeviceMap == null) {
            return;
        }
        if (pairingDeviceMap.containsKey(formatMapKey)) {
            pairingDeviceMap.get(formatMapKey).disconnect();
            pairingDeviceMap.remove(formatMapKey);
        }
        // Stored under the formatted key, so lookups through getDevicePairWorker with the same MAC
        // find it.
        pairingDeviceMap.put(formatMapKey, configWorker);
    }

    /**
     * 获取Callback
     *
     * @param macAdress
     */
    private PairCallback getPairCallback(String macAdress) {
        // Returns null when the key cannot be formatted or no callbacks are stored; callers log
        // that case and skip delivery.
        String formatMapKey = CommonlyUtils.formatMapKey(macAdress);
        if (formatMapKey == null || mPairCallbackMap == null || mPairCallbackMap.size() == 0) {
            return null;
        }
        if (mPairCallbackMap.containsKey(formatMapKey)) {
            return mPairCallbackMap.get(formatMapKey);
        }
        return null;
    }

    /**
     * add Callback
     *
     * @param macAddress
     * @param callback
     */
    private void addPairCallback(String macAddress, PairCallback callback) {
        // Replaces any callback already stored for the same key, keeping one callback per device.
        String formatMapKey = CommonlyUtils.formatMapKey(macAddress);
        if (formatMapKey == null || mPairCallbackMap == null) {
            return;
        }
        if (mPairCallbackMap.containsKey(formatMapKey)) {
            mPairCallbackMap.remove(formatMapKey);
        }
        mPairCallbackMap.put(formatMapKey, callback);
    }


    /**
     * remove Callback
     *
     * @param macAddress
     */
    private void removePairCallback(String macAddress) {
        // Does nothing when the key cannot be formatted or the map is not built yet.
        String formatMapKey = CommonlyUtils.formatMapKey(macAddress);
        if (formatMapKey == null || mPairCallbackMap == null) {
            return;
        }
        if (mPairCallbackMap.containsKey(formatMapKey)) {
            mPairCallbackMap.remove(formatMapKey);
        }
    }

    /**
     * 消息处理相关线程
     */
    private class DevicePairHandler extends Handler {
        /**
         * Bound to the pair-centre looper, so every message here is handled on that one thread in
         * posting order.
         */
        public DevicePairHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message messages) {
            // This guard logs and returns on a null message; all other messages go through the
            // arg1 dispatch below.
            if (messages == null) {
                String logInfo = "faield to callback pairing message,obj is null...; msg=" + messages;
                String loginfo = getGeneralLogInfo(null, logInfo, ActionEvent.Warning_Message, null, false);
                printLogMessage(loginfo);
                return;
            }
            // arg1 codes are set by mDeviceCentreCallback: 9 user list, 8 pair result, 22 unbind
            // result, 12 setting success, 20 operation request, 21 pairing confirm, 23 unbind
            // confirm; any other code is ignored.
            if (9 == messages.arg1) {// 返回userlist callback

                HandlerMessage handlerMessage = (HandlerMessage) messages.obj;
                // The unchecked cast relies on onDeviceUserlistNotify having stored a
                // List<DeviceUserInfo> as the data.
                List<DeviceUserInfo> list = (List<DeviceUserInfo>) handlerMessage.getData();
                String mac = handlerMessage.getMacAddress();
                //callback 返回给接口
                PairCallback mPairCallback = getPairCallback(mac);
                if (mPairCallback != null) {
                    // The user list is only passed on; the session stays open so the caller can
                    // bind a user or confirm next.
                    mPairCallback.onDiscoverUserInfo(mac, list);
                } else {
                    String logInfo = getPrintLogInfo("failed to return user list,is null...", 1);
                    printLogMessage(logInfo);
                }

            } else if (8 == messages.arg1) {// 返回配对结果callback

                LsDeviceInfo bleDeviceInfo = (LsDeviceInfo) messages.obj;
                int errorcode = messages.arg2;

                //callback 返回给接口
                PairCallback mPairCallback = getPairCallback(bleDeviceInfo.getMacAddress());
                if (mPairCallback != null) {
                    mPairCallback.onPairResults(bleDeviceInfo, errorcode);
                    // The callback is dropped right after delivery, so a later result for the same
                    // MAC finds none and is only logged.
                    removePairCallback(bleDeviceInfo.getMacAddress());
                    // 结束后移出配对队列
                    IBaseDeviceWorker pairDeviceWorker = getDevicePairWorker(bleDeviceInfo.getMacAddress());
                    if (pairDeviceWorker != null) {
                        // The worker's handler is cleared before the worker leaves the map.
                        pairDeviceWorker.clearWorkerHandler();
                        pairingDeviceMap.remove(bleDeviceInfo.getMacAddress());
                    }
                } else {
                    String logInfo = getPrintLogInfo("failed to return paired results,is null...", 1);
                    printLogMessage(logInfo);
                }
                // The check runs even when no callback was found, so a finished session can still
                // free the centre.
                if (pairingDeviceMap == null || pairingDeviceMap.size() == 0) {// 配对结束
                    setDeviceManagerStatus(ManagerStatus.FREE, "on paired results");
                }
            }  else if (22 == messages.arg1) {// 返回解除绑定callback

                LsDeviceInfo bleDeviceInfo = (LsDeviceInfo) messages.obj;
                int errorcode = messages.arg2;

                //callback 返回给接口
                PairCallback mPairCallback = getPairCallback(bleDeviceInfo.getMacAddress());
                if (mPairCallback != null) {
                    // Same cleanup as the pair result, but the outcome goes to onUnbindResults.
                    mPairCallback.onUnbindResults(bleDeviceInfo, errorcode);
                    removePairCallback(bleDeviceInfo.getMacAddress());
                    // 结束后移出配对队列
                    IBaseDeviceWorker pairDeviceWorker = getDevicePairWorker(bleDeviceInfo.getMacAddress());
                    if (pairDeviceWorker != null) {
                        pairDeviceWorker.clearWorkerHandler();
                        pairingDeviceMap.remove(bleDeviceInfo.getMacAddress());
                    }
                } else {
                    String logInfo = getPrintLogInfo("failed to return paired results,is null...", 1);
                    printLogMessage(logInfo);
                }
                // FREE is restored only when the map is empty, matching the pair-result branch.
                if (pairingDeviceMap == null || pairingDeviceMap.size() == 0) {// 配对结束
                    setDeviceManagerStatus(ManagerStatus.FREE, "on paired results");
                }
            } else if (12 == messages.arg1) {
                // Returns quietly if the device or its callback is missing; nothing is removed in
                // this branch.
                HandlerMessage handlerMessage = (HandlerMessage) messages.obj;
                LsDeviceInfo bleDeviceInfo = handlerMessage.getLsDevice();
                if (bleDeviceInfo == null) {
                    return;
                }

                PairCallback mPairCallback = getPairCallback(handlerMessage.getLsDevice().getMacAddress());
                if (mPairCallback == null) {
                    return;
                }

                // The user info type tells the callback which setting the device accepted.
                mPairCallback.onDeviceConfigInfoSettingSuccess(handlerMessage.getLsDevice().getMacAddress(), handlerMessage.getUserInfoType());

            } else if (20 == messages.arg1) {


                // Reads the Bundle filled by onPairingRequest.
                Bundle bundle = messages.getData();
                String macAddress = bundle.getString("deviceMac");
                int cmd = bundle.getInt("pairingMode");
                // Defaults to CMD_RANDOM_NUMBER and searches the enum for a matching value, e.g.
                // an int equal to CMD_PAIRED_CONFIRM's value yields that command, while an unknown
                // int keeps the default.
                OperationCommand command = OperationCommand.CMD_RANDOM_NUMBER;
                for (OperationCommand v : OperationCommand.values()) {
                    if (v.getValue() == cmd) {
                        command = v;
                        break;
                    }
                }
                //callback 返回给接口
                PairCallback mPairCallback = getPairCallback(macAddress);
                if (mPairCallback == null) {
                    String logInfo = "failed to callback device's operation cmd,no callback...." + command;
                    String loginfo = getGeneralLogInfo(macAddress, logInfo, ActionEvent.Warning_Message, null, true);
                    printLogMessage(loginfo);
                    return;
                }
                // The third argument is null because this request carries no extra data.
                mPairCallback.onDeviceOperationCommandUpdate(macAddress, command, null);
            } else if (21 == messages.arg1) {
                // obj holds only the MAC string posted by onPairingConfirm.
                String macAddress = (String) messages.obj;

                PairCallback mPairCallback = getPairCallback(macAddress);
                if (mPairCallback == null) {
                    String logInfo = "failed to callback device's operation cmd,no callback...." + OperationCommand.CMD_PAIRED_CONFIRM;
                    String loginfo = getGeneralLogInfo(null, logInfo, ActionEvent.Warning_Message, null, true);
                    printLogMessage(loginfo);
                    return;
                }
                // The caller is expected to answer through setPairingConfirm for the same MAC.
                mPairCallback.onDeviceOperationCommandUpdate(macAddress, OperationCommand.CMD_PAIRED_CONFIRM, null);
            } else if (23 == messages.arg1) {
                // obj holds only the MAC string posted by onUnbindConfirm.
                String macAddress = (String) messages.obj;

                PairCallback mPairCallback = getPairCallback(macAddress);
                if (mPairCallback == null) {
                    String logInfo = "failed to callback device's operation cmd,no callback...." + OperationCommand.CMD_UNBIND_CONFIRM;
                    String loginfo = getGeneralLogInfo(null, logInfo, ActionEvent.Warning_Message, null, true);
                    printLogMessage(loginfo);
                    return;
                }
                // The unbind confirmation goes to the callback as CMD_UNBIND_CONFIRM; the worker
                // and status are left unchanged.
                mPairCallback.onDeviceOperationCommandUpdate(macAddress, OperationCommand.CMD_UNBIND_CONFIRM, null);
            }
        }
    }

}
