/*
 * Runs a firmware upgrade over the A6 GATT service. Steps are taken in the order of
 * currentProtocolMessageQueue: re-enable notifications on A620–A622, parse the image into a header
 * and a queue of bins, check the battery, then for each bin query the device, send a header and
 * stream data blocks, each followed by a size-and-CRC check, and finally ask the device to apply
 * the update. handleProtocolWorkingflow sends one step's request, and the get, post and push
 * parser listeners advance or repeat the step when replies arrive. Block offsets, the current bin
 * and file offsets are shared fields that these callbacks read and reset. A failure is reported
 * through updateDeviceUpgradeStatus and the link is torn down; generic requests wait in mWaitQueue
 * while their channel is busy.
 */
package com.calrovia.ble.protocol.worker.ota;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Message;

import com.calrovia.ble.DelayedRequest;
import com.calrovia.ble.LsBleManager;
import com.calrovia.ble.ReqestComand;
import com.calrovia.ble.RequestCallback;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.CallerServiceState;
import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.business.BusinessCentreStatus;
import com.calrovia.ble.business.log.report.ActionEvent;
import com.calrovia.ble.business.ota.A6BinInfo;
import com.calrovia.ble.business.ota.A6UpgradHead;
import com.calrovia.ble.business.ota.OnA6FileProcessorDelegate;
import com.calrovia.ble.business.ota.UpgradeFileProcessor;
import com.calrovia.ble.business.push.msg.BasePushMessage;
import com.calrovia.ble.protobuf.bean.LSHOTA;
import com.calrovia.ble.protobuf.bean.LSHSportRec;
import com.calrovia.ble.protocol.IDeviceServiceProfiles;
import com.calrovia.ble.protocol.LSA6Command;
import com.calrovia.ble.protocol.frame.DeviceDataPackage;
import com.calrovia.ble.protocol.frame.ResponsePacket;
import com.calrovia.ble.protocol.frame.ResponseType;
import com.calrovia.ble.protocol.parser.LSGetProtocolParser;
import com.calrovia.ble.protocol.parser.LSPostProtocolParser;
import com.calrovia.ble.protocol.parser.LSPushProtocolParser;
import com.calrovia.ble.protocol.parser.OnLsGetParseListener;
import com.calrovia.ble.protocol.parser.OnLsPostParseListener;
import com.calrovia.ble.protocol.parser.OnLsPushParseListener;
import com.calrovia.ble.protocol.stack.ProtocolMessage;
import com.calrovia.ble.protocol.stack.ProtocolStackClassifier;
import com.calrovia.ble.protocol.stack.ProtocolWorkflow;
import com.calrovia.ble.protocol.worker.BaseDeviceWorker;
import com.calrovia.ble.protocol.worker.IBaseDeviceWorkerListener;
import com.calrovia.ble.system.SystemBluetoothlayer;
import com.calrovia.ble.system.gatt.common.BluetoothGattMessage;
import com.calrovia.ble.system.gatt.common.LSDeviceGattService;
import com.calrovia.ble.tools.DataFormatUtils;
import com.calrovia.ble.tools.HexUtil;
import com.calrovia.ble.tools.PLogUtil;
import com.calrovia.ble.tools.lsa6.Lsa6pushHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Worker for one device broadcast id and one image file, built once per upgrade session; its
 * counters (reconnects, retries, timeouts, progress) are per instance.
 */
@SuppressLint({"DefaultLocale", "InlinedApi"})
public class UpgradeWorker4rd extends BaseDeviceWorker {


    private final static String TAG = "UpgradeWorker4rd";


    // Battery value from the oid 11 reply at or above which the upgrade goes on; 40 proceeds, 39
    // fails with code 11.
    private final static int LOW_BATTERY = 40;

    private final static int MAX_VERIFY_COUNT = 3;

    // The three channel parsers are made anew on each connectDevice call and are null before the
    // first one, which is why removeLsa6parserTimeout checks each of them.
    private LSGetProtocolParser mDataGetHander;
    private LSPostProtocolParser mDataPostHander;
    private LSPushProtocolParser mDataPushHander;

    // Last reported upgrade status; once it holds UPGRADE_FAILURE, updateDeviceUpgradeStatus drops
    // every later report, success included.
    private DeviceUpgradeStatus currentUpgradeStatus;

    // Bins still to send, filled from the parsed file header; READ_DEVICE_INFO polls the next one
    // only after binInfo has been set back to null.
    protected Queue<A6BinInfo> binQueue;
    // Parsed file header; its size is where lsfOffset starts, and its product code and time go
    // into every bin header request.
    private A6UpgradHead upgradHead;


    // Static, so every instance of this worker serialises blob writes on the same lock; post waits
    // at most one second for it.
    private static final ReentrantLock lock = new ReentrantLock();

    // Callbacks of generic requests, keyed by address followed by oid and sid as signed decimal
    // text, as built by makeCallbackKey.
    private ConcurrentHashMap<String, RequestCallback> mRequestCallbackMap = new ConcurrentHashMap<String, RequestCallback>();
    // Requests held back because their sid was in use, plus the children of multi-commands;
    // sendDelayCommand takes them one at a time from the head.
    private Queue<DelayedRequest> mWaitQueue = new LinkedList<DelayedRequest>();

    // Write-timeout retries counted over the whole session; it goes back to 0 only when the fourth
    // timeout fails the upgrade.
    int timeoutTime = 0;

    // The counters and queue fields are cleared after the base initialiser has run, so these
    // values replace whatever it may have set.
    public UpgradeWorker4rd(String deviceBroadcastId, LsDeviceInfo deviceInfo, Context context, Queue<ProtocolMessage> protocolMessageQueue, File files) {

        super(deviceBroadcastId);


        super.initWithMacAddress(context, deviceInfo, protocolMessageQueue);

        setEventTimeout(1000L);
        reconnectCount = 0;
        currentProtocolMessageQueue = null;
        currentProtocolMessage = null;

        fileProcessor = new UpgradeFileProcessor(null);

        mImageFile = files;
    }

    // Pushes are written to the device only while the connect state is CONNECTED_SUCCESS, and
    // calls-to-remind pushes are dropped silently even then; otherwise the push centre gets a
    // write failure with code 7.
    @Override
    public void onPushMessageNotify(final BasePushMessage message) {
        if (null == message || null == message.getPushType()) {
            return;
        }
        final PacketProfile pushType = message.getPushType();
        printLogMessage(getPrintLogInfo("on push command notify with obj >>" + message.toString(), 3));
        if (DeviceConnectState.CONNECTED_SUCCESS == mDeviceConnectState) {
            if (PacketProfile.PUSH_CALLS_TO_REMIND_TO_PEDOMETER != pushType) {
                writePushMessage(message);
            }
        } else {
            getPushCentreCallback().onWriteFailure(mDeviceAddress, message.getPushType(), 7);

        }
    }

    // A null command from Lsa6pushHelper writes nothing and reports nothing; otherwise the bytes
    // go out as an oid 70 blob with a fresh post sid.
    private void writePushMessage(BasePushMessage message) {
        byte[] data = Lsa6pushHelper.getCommand(message);
        if (data != null) {
            LSA6Command.Blob barray = LSA6Command.createBlob(data, (byte) 70);
            post(barray, (byte) 70, LSA6Command.generPostSid());
        }
    }

    // Handles traffic the device sends on the push channel: acks are answered on the push write
    // characteristic, oid 79 and 76 replies drive the block and header steps of the upgrade, and
    // any other oid goes to the process listener as measured data.
    private OnLsPushParseListener onPushPraseListener = new OnLsPushParseListener() {

        @Override
        public void onRquestneedSendAck(String broadcastId, byte oid, byte sid, byte[] resultBytes) {
            // The ack is written back with the same oid and sid the device used.
            push(resultBytes, oid, sid);
        }

        @Override
        public void onMeasuredData(String broadcastId, byte oid, byte sid, DeviceDataPackage dPackage) {
            try {
                switch (oid) {
                    case 79:
                        // Kept in a field because a retransmit request leaves it set, and the next
                        // data step then takes its start offset from it.
                        blockCheckAck = LSHOTA.LSHTxBlockCheckAck.parseFrom(dPackage.getContentData());
                        String vifyFile ="on push command notify with obj >>" + blockCheckAck +  HexUtil.encodeHexStr(dPackage.getContentData());
                        printLogMessage(getSupperLogInfo(mDeviceAddress,vifyFile , ActionEvent.Warning_Message, null, false));
                        PLogUtil.e(vifyFile);
                        switch (blockCheckAck.getAck()) {
                            // Block accepted: the retry count and the stored ack are cleared so
                            // the next data step starts at nextIndex, and progress is reported
                            // before the same data step runs again for the next block.
                            case BlockSuccess:
                                mVerifyCount = 0;
                                printLogMessage(getSupperLogInfo(mDeviceAddress,"blockCheckAck.getOffsetAddr() == 0xFFFFFFFF:" + (blockCheckAck.getOffsetAddr() == 0xFFFFFFFF), ActionEvent.Warning_Message, null, false));
                                PLogUtil.d("offsetAddr:" + blockCheckAck.getOffsetAddr());
                                blockCheckAck = null;
                                callbackUpgradeProgress();
                                handleProtocolWorkingflow(currentWorkingflow);
                                break;
                            // Whole bin accepted. Bookkeeping happens only during the data step:
                            // the bin's mcu code is ORed into mcuCode, lsfOffset moves past the
                            // bin, and binInfo and the block fields reset so the next
                            // READ_DEVICE_INFO polls a new bin. Example: mcuCode 1 and a bin code
                            // of 2 give 3.
                            case BinCrcSuccess:
                                mVerifyCount = 0;
                                printLogMessage(getSupperLogInfo(mDeviceAddress,"OTA_SNIPPT_VERIFY,currentWorkingflow:" + currentWorkingflow, ActionEvent.Warning_Message, null, false));
                                if (currentWorkingflow == ProtocolWorkflow.WRITE_FILE_DATA_TO_DEVICE) {
                                    // Its return value is discarded; the step run below is read
                                    // from currentWorkingflow afterwards.
                                    getNextWorkingflow();
                                    mcuCode = mcuCode | binInfo.getMcuCode();
                                    PLogUtil.d("binInfoSize:" + binInfo.getSize() + "lsfOffset:" + lsfOffset + "fileLen:" +lsfLen);
                                    lsfOffset += binInfo.getSize();
                                    //下一个bin文件
                                    binInfo = null;

                                    curIndex = 0;
                                    nextIndex = 0;

                                    blockSize = 0;

                                }

                                callbackUpgradeProgress();
                                handleProtocolWorkingflow(currentWorkingflow);

                                break;
                            // Block rejected: it is resent from the device's offset while
                            // mVerifyCount is 5 or less, so six resends are made and the seventh
                            // rejection fails with code 29.
                            case BlockFaileRetransmit:
                                if (mVerifyCount > 5) {
                                    updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, 29);
                                    cancelDeviceConnected(DisconnectStatus.CANCEL);
                                } else {
                                    mVerifyCount++;
                                    handleProtocolWorkingflow(currentWorkingflow);
                                }
                                break;
                            // Any other ack value ends the upgrade with code 29.
                            default:
                                updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, 29);
                                cancelDeviceConnected(DisconnectStatus.CANCEL);
                                break;
                        }

                        break;
                    case 76:
                        // Kept in a field; the next data step reads the block size and start
                        // offset from it once and then clears it.
                        headAck = LSHOTA.LSHTxHeadAck.parseFrom(dPackage.getContentData());
                        PLogUtil.i("headAck:" + headAck);
                        printLogMessage(getSupperLogInfo(mDeviceAddress,"文件头==》" + headAck, ActionEvent.Warning_Message, null, false));
                        switch (headAck.getResult()) {
                            // Header accepted; the flow moves on only while the header step is
                            // current, so an OK seen in another step only updates progress.
                            case OK:
                                mVerifyCount = 0;
                                callbackUpgradeProgress();
                                if (currentWorkingflow == ProtocolWorkflow.WRITE_UPGRADE_FILE_HEADER) {
                                    handleProtocolWorkingflow(getNextWorkingflow());
                                }
                                break;
                            // Version, battery and size rejections are final and each maps to its
                            // own failure code; unknown results use -1.
                            case VERSION_ERROR:
                                updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, 12);
                                cancelDeviceConnected(DisconnectStatus.CANCEL);
                                break;
                            // A save error resends the same header; mVerifyCount goes 0 to 3 over
                            // four resends and the next save error fails with code 14.
                            case SAVE_HEAD_ERROR:
                                if (mVerifyCount > 3) {
                                    updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, 14);
                                    cancelDeviceConnected(DisconnectStatus.CANCEL);
                                } else {
                                    mVerifyCount++;
                                    handleProtocolWorkingflow(currentWorkingflow);
                                }
                                break;
                            case BATTERY_LOW:
                                updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, 11);
                                cancelDeviceConnected(DisconnectStatus.CANCEL);
                                break;
                            case BIN_SIZE_MAX:
                                updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, 30);
                                cancelDeviceConnected(DisconnectStatus.CANCEL);
                                break;
                            default:
                                updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, -1);
                                cancelDeviceConnected(DisconnectStatus.CANCEL);
                                break;
                        }
                        break;

                    default:
                        // Other oids are passed on unparsed, with no extra object.
                        getDeviceProcessListener().onLsa6DeviceMeasureDataNotify(mDeviceInfo, dPackage,null);
                        break;

                }
            } catch (Exception e) {
                // A parse error here is only printed, so the step waits for another reply or a
                // timeout.
                e.printStackTrace();
            }
        }
    };

    /**
     * Notify 数据结果回调
     */
    private OnLsGetParseListener onGetPraseListener = new OnLsGetParseListener() {

        // The ack is written on the request characteristic before the status is checked; a
        // non-zero status then fails the pending callback, clears queued GATT events and ends the
        // upgrade with code 7.
        @Override
        public void onRquestneedSendAck(String broadcastId, byte oid, byte sid, byte[] resultBytes, int status) {
            get(resultBytes, oid, sid);
            if (status != 0) {
                callbackRequestFail(broadcastId, oid, sid, status);
                clearBluetoothGattEventQueue();
                updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, 7);
                cancelDeviceConnected(DisconnectStatus.CANCEL);
            }
        }

        @Override
        public void onMeasuredData(String broadcastId, DeviceDataPackage dPackage, byte oid, byte sid) {
            try {

                switch (oid) {

                    // Reply to the CHECK_DEVICE_BATTERY query; unlike the other cases it does not
                    // check the current step before moving on.
                    case 11:
                        LSHSportRec.LSHDeviceInfo deviceInfo = LSHSportRec.LSHDeviceInfo.parseFrom(dPackage.getContentData());
                        int bat = deviceInfo.getBatteryVal();
                        if (bat >= LOW_BATTERY) {
                            handleProtocolWorkingflow(getNextWorkingflow());
                        } else {
                            //电量低
                            updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, 11);
                            cancelDeviceConnected(DisconnectStatus.CANCEL);
                        }
                        break;
                    // Reply to READ_DEVICE_INFO; the content is only logged, and the flow advances
                    // only while that step is current.
                    case 75:

                        LSHOTA.LSHQueryDeviceData deviceData = LSHOTA.LSHQueryDeviceData.parseFrom(dPackage.getContentData());
                        String msg = "on get command notify with obj >>LSHQueryDeviceData:" + deviceData;
                        PLogUtil.e(msg);
                        printLogMessage(getSupperLogInfo(mDeviceAddress,msg , ActionEvent.Warning_Message, null, false));
                        if (currentWorkingflow == ProtocolWorkflow.READ_DEVICE_INFO) {
                            handleProtocolWorkingflow(getNextWorkingflow());
                        }
                        break;

                    // Reply to the start-upgrade request; success is reported one second later
                    // from the worker handler, while any other ack fails at once with -1.
                    case 78:
                        LSHOTA.LSHTxIsUpdateAck updateAck = LSHOTA.LSHTxIsUpdateAck.parseFrom(dPackage.getContentData());
                        String startNotifyMsg ="on get command notify with obj >>" + updateAck;
                        printLogMessage(getSupperLogInfo(mDeviceAddress,startNotifyMsg , ActionEvent.Warning_Message, null, false));
                        switch (updateAck.getAck()) {
                            case Success:
                                mWorkerHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_SUCCESS, 0);
                                    }
                                },1000);

                                break;
                            default:
                                updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, -1);
                                cancelDeviceConnected(DisconnectStatus.CANCEL);
                                break;
                        }
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, -1);
                cancelDeviceConnected(DisconnectStatus.CANCEL);
            }
        }
    };


    // Bin being sent; null between bins, which tells READ_DEVICE_INFO to poll the next one.
    private A6BinInfo binInfo;
    private LSHOTA.LSHTxHeadAck headAck;
    private LSHOTA.LSHTxBlockCheckAck blockCheckAck;
    // Size and CRC32 of the last data block given to post; it is sent as oid 79 once the post
    // parser reports that block fully written.
    private LSHOTA.LSHTxBlockCheckParam lshTxBlockCheckParam;



    // Whole upgrade image; its length is lsfLen and each bin's bytes are built from it.
    private File mImageFile;

    /**
     * Post 数据结果回调
     */
    private OnLsPostParseListener onPostPraseListener = new OnLsPostParseListener() {

        // When all frames of an oid 77 data block are confirmed during the data step, the stored
        // block size and CRC are posted as oid 79; the device's verdict comes back on the push
        // channel and is handled by the oid 79 case there.
        @Override
        public void onBlobResponseSuccess(String broadcastId, byte[] response, byte oid, byte sid, int chanel) {

            PLogUtil.e("post已经发送完毕");

            DeviceDataPackage dDataPackage = new DeviceDataPackage();
            dDataPackage.setPacketCommand(oid + "");
            dDataPackage.setOid(oid);
            dDataPackage.setSid(sid);
            dDataPackage.setDataType(2);
            dDataPackage.setVerified(true);

            if (oid == 77 && currentWorkingflow == ProtocolWorkflow.WRITE_FILE_DATA_TO_DEVICE) {
                LSA6Command.Blob barray = LSA6Command.createBlob(lshTxBlockCheckParam.toByteArray(), (byte) 79);
                post(barray, (byte) 79, LSA6Command.generGetSid());
            }

        }

        // The parser hands back a blob to go on with, which is posted again under the same oid and
        // sid.
        @Override
        public void onBlobResponseAck(String broadcastId, byte oid, byte sid, int curProgress, LSA6Command.Blob blob) {
            post(blob, oid, sid);
        }

        // Any post error drops queued GATT events, fails the matching callback and ends the
        // upgrade with code 29.
        @Override
        public void onBlobResponseError(byte oid, byte sid, byte errorCode) {
            PLogUtil.e("post发送失败 ，错误码：" + errorCode + "," + LSA6Command.getErrorDesc(errorCode));
            clearBluetoothGattEventQueue();
            callbackRequestFail(mDeviceAddress, oid, sid, errorCode);
            updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, 29);
            cancelDeviceConnected(DisconnectStatus.CANCEL);
        }
    };


    /**
     * 连接事件处理监听类
     */
    private IBaseDeviceWorkerListener mProtocolHandlerListener = new IBaseDeviceWorkerListener() {
        // A connection request starts the base connection timeout.
        @Override
        public void onConnectionRequestNotify(String broadcastId) {
            initConnectionTimeout();
        }

        // On disconnect: Bluetooth being off fails the upgrade with code 23; a disconnect the
        // worker asked for only cleans up; otherwise, if the handler thread exists, the worker is
        // set FREE and reconnectRunnable is scheduled five seconds later.
        @Override
        public void onConnectionStateChange(String broadcastId, DeviceConnectState connectState) {
            PLogUtil.f("运动数据","Thread:"+Thread.currentThread().getName()+" broadcastId:"+broadcastId+" DeviceConnectState:"+connectState);
            updateDeviceConnectState(connectState);
            //判断连接状态
            if (DeviceConnectState.DISCONNECTED == connectState) {
                //取消或断开连接销毁资源
                if(!LsBleManager.getInstance().isOpenBluetooth()){
                    updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, 23);
                    cancelDeviceConnected(DisconnectStatus.CANCEL);
                    clearWorkerHandler();
                    return;
                }
                if (isProactiveDisconnect()) {
                    cancelDeviceConnected(DisconnectStatus.REQUEST);
                    clearWorkerHandler();
                    return;
                }
                if (mWorkerHandlerThread != null) {
                    cancelReconnectTask();
                    mWorkingStatus = BusinessCentreStatus.FREE;
                    mWorkerHandler.postDelayed(reconnectRunnable, 5000);
                }

            }
        }

        // Service discovery runs the next protocol step, which starts the upgrade sequence.
        @Override
        public void onServicesDiscover(LSDeviceGattService serviceGatt) {
            handleProtocolWorkingflow(getNextWorkingflow());
        }

        // Each finished write triggers sending the next queued GATT event.
        @Override
        public void onCharacteristicWrite(UUID serviceUUID, UUID characteristicUUID, byte[] msgData, ResponseType action) {

            PLogUtil.i("onCharacteristicWrite:" + characteristicUUID + "msgData = "+HexUtil.encodeHexStr(msgData) + "\n");
            handleNextBluetoothGattEvent();
        }

        // The SET_INDICATE step disables the characteristics first; their disable-done leads to
        // enabling them again, and only enable-done sets isSetNotifyDone and runs the next step.
        @Override
        public void onCharacteristicStatusChange(CharacteristicStatus action, boolean status, UUID serviceUUID,
                                                 UUID characteristicUUID) {

            if (CharacteristicStatus.ENABLE_DONE == action) {

                isSetNotifyDone = true;
                handleProtocolWorkingflow(getNextWorkingflow());

            }

            if (CharacteristicStatus.DISABLE_DONE == action) {
                enableCharateric();

            }
        }

        // Notifications from the A6 service go to the parser of their channel; other services and
        // characteristics are ignored.
        @Override
        public void onCharacteristicChange(UUID serviceUUID, UUID characteristicUUID, byte[] result) {

            if (serviceUUID.equals(IDeviceServiceProfiles.LSDEVICE_SERVICE_UUID_A6)) {
                if (characteristicUUID.equals(IDeviceServiceProfiles.LSDEVICE_REQUEST_NOTIFY_DATA_UUID)) {
                    mDataGetHander.parsingDataPackage(characteristicUUID, result);
                } else if (characteristicUUID.equals(IDeviceServiceProfiles.LSDEVICE_POST_NOTIFY_DATA_UUID)) {
                    mDataPostHander.parsingDataPackage(characteristicUUID, result);
                } else if (characteristicUUID.equals(IDeviceServiceProfiles.LSDEVICE_PUSH_NOTIFY_DATA_UUID)) {
                    mDataPushHander.parsingDataPackage(characteristicUUID, result);
                }
            }
        }

    };


    // Block size from the header ack; reset to 0 when a bin is finished.
    private int blockSize;
    // Shared retry counter for header save errors and block retransmits; each success resets it to
    // 0.
    private short mVerifyCount;
    // Bytes of the current bin from makeA6filePackect; data blocks are sliced from it by offset.
    private byte[] filePacket;
    // nextIndex is where the next block starts when no ack gives an offset, and curIndex is where
    // the block being sent starts; both count from the start of filePacket.
    private int nextIndex;
    private int curIndex;


    // One processor parses the image for the whole session.
    private UpgradeFileProcessor fileProcessor;
    // Bitwise OR of the mcu codes of every finished bin, sent with the start-upgrade request.
    private int mcuCode;

    // lsfLen is the image length in bytes; lsfOffset starts at the header size and grows by each
    // finished bin's size, giving the file position of the current bin for progress.
    private long lsfLen;
    private long lsfOffset;


    @Override
    public void connectBluetoothDevice(BluetoothDevice device, Queue<ProtocolMessage> protocolMessageQueue, boolean connectStatus,
                                          BusinessCentreStatus businessStatus) {

    }


    // Accepted only while FREE, with a valid address and a non-null queue; otherwise it logs and
    // returns without any callback. It then marks CONNECTING, drops ack timers, builds fresh
    // parsers for the three channels and hands off to the base connect with this worker's
    // listener.
    @Override
    public void connectDevice(String macAddress, Queue<ProtocolMessage> protocolMessageQueue, BusinessCentreStatus businessStatus) {

        if (BusinessCentreStatus.FREE != mWorkingStatus) {
            String msg = "failed to send connect device request,status error=" + mWorkingStatus;
            PLogUtil.e(TAG, msg);
            printLogMessage(getGeneralLogInfo(mDeviceInfo.getMacAddress(), msg, ActionEvent.Warning_Message, null, false));
            return;
        } else if (!BluetoothAdapter.checkBluetoothAddress(macAddress) || protocolMessageQueue == null) {
            String msg = "failed to send connect device request with address=" + macAddress;
            PLogUtil.e(TAG, msg);
            printLogMessage(getGeneralLogInfo(mDeviceInfo.getMacAddress(), msg, ActionEvent.Warning_Message, null, false));
            return;
        }

        updateDeviceConnectState(DeviceConnectState.CONNECTING);
        // Runs on any parsers left from an earlier connection before they are replaced below.
        removeLsa6parserTimeout();


        mDataGetHander = new LSGetProtocolParser(this, macAddress, onGetPraseListener);
        mDataPostHander = new LSPostProtocolParser(this, macAddress, onPostPraseListener);
        mDataPushHander = new LSPushProtocolParser(this, macAddress, onPushPraseListener);

        SystemBluetoothlayer.getInstance().getSystemBinding(macAddress);

        super.connectWithAddress(macAddress, protocolMessageQueue, mProtocolHandlerListener, businessStatus);


    }

    /**
     * 发送get请求
     *
     * @param buffer
     * @param oid
     * @param sid
     */
    @SuppressLint("InlinedApi")
    public void get(byte[] buffer, byte oid, byte sid) {
        // Get requests are written on the request write characteristic.
        writeCommandToDevice(buffer, IDeviceServiceProfiles.LSDEVICE_SERVICE_UUID_A6,
                IDeviceServiceProfiles.LSDEVICE_REQUEST_WRITE_DATA_UUID,
                oid, sid);

    }

    // Synchronized on the worker; the packet is queued as a GATT event and the next queued event
    // is sent right away.
    protected synchronized void writeCommandToDevice(byte[] buffer,
                                                     UUID serviceUUID, UUID characteristicUUID, byte oid, byte sid) {

        addResponsePacketWithBytes(buffer, serviceUUID, characteristicUUID,
                1, oid, sid, ResponseType.REQUEST_LSA6);
        handleNextBluetoothGattEvent();
    }

    /**
     * 发送post请求
     *
     * @param barray
     * @param oid
     * @param sid
     */
    public synchronized void post(LSA6Command.Blob barray, byte oid, byte sid) {

        // Writes every frame of the blob in order while holding the static lock; if the lock is
        // not had within one second the method calls itself again. An empty blob writes nothing
        // and never takes the lock.
        ArrayList<byte[]> blobList = barray.getBlobList();
        if (blobList.size() > 0) {
            boolean locked = false;
            try {
                locked = lock.tryLock(1, TimeUnit.SECONDS);
                if (locked) {
                    for (byte[] ba : blobList) {
                        PLogUtil.i("post ready to write===>" + HexUtil.encodeHexStr(ba));
                        writeCommandToDevice(ba, IDeviceServiceProfiles.LSDEVICE_SERVICE_UUID_A6,
                                IDeviceServiceProfiles.LSDEVICE_POST_WRITE_DATA_UUID,
                                oid, sid);
                    }
                } else {
                    post(barray, oid, sid);
                }
            } catch (Exception e) {

            } finally {
                if (locked) {
                    lock.unlock();
                }
            }
        }
    }

    /**
     * 发送push请求
     *
     * @param buffer
     * @param oid
     * @param sid
     */
    public void push(byte[] buffer, byte oid, byte sid) {
        // Push writes go to the push write characteristic.
        writeCommandToDevice(buffer, IDeviceServiceProfiles.LSDEVICE_SERVICE_UUID_A6,
                IDeviceServiceProfiles.LSDEVICE_PUSH_WRITE_DATA_UUID, oid, sid);
    }


    // Runs one upgrade step. Most steps only send a request and return; the reply arrives in a
    // parser listener, which calls this method again with getNextWorkingflow() to advance or with
    // the current step to retry.
    private void handleProtocolWorkingflow(ProtocolWorkflow workingFlow) {

        PLogUtil.e("------handleProtocolWorkingflow-----" + workingFlow+",isCancelConnection:"+isCancelConnection);
        printLogMessage(getSupperLogInfo(mDeviceAddress,"------handleProtocolWorkingflow-----" + workingFlow , ActionEvent.Warning_Message, null, false));
        switch (workingFlow) {
            // Ack timers and queued events are cleared, then notifications on A620–A622 are
            // disabled; the disable-done callback enables them again.
            case SET_INDICATE_FOR_CHARACTERISTICS:
                removeLsa6parserTimeout();
                clearBluetoothGattEventQueue();

                List<String> nuitySet = new ArrayList<String>();
                nuitySet.add("A620");
                nuitySet.add("A621");
                nuitySet.add("A622");
                disableCharacteristic(nuitySet, mDeviceGattService.getEnableCharacteristics(), true);

                break;
            // The delegate's result is ignored if the flow has left this step; a null header or an
            // empty bin list fails with code 2.
            case ANALYSIS_OTA_FILE:
                lsfLen = mImageFile.length();
                fileProcessor.handleOtaFile(mImageFile, mDeviceInfo.getMacAddress(), new OnA6FileProcessorDelegate() {
                    @Override
                    public void onFileProcessorResults(A6UpgradHead head, int code, String msg) {

                        PLogUtil.e("file head:"+head);
                        printLogMessage(getSupperLogInfo(mDeviceAddress,"file head:"+head, ActionEvent.Warning_Message, null, false));
                        if (currentWorkingflow != ProtocolWorkflow.ANALYSIS_OTA_FILE) {
                            return;
                        }

                        if (null == head || head.getBinInfos().size() <= 0) {
                            updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, 2);
                            cancelDeviceConnected(DisconnectStatus.CANCEL);
                        } else {
                            upgradHead = head;
                            lsfOffset = upgradHead.getSize();
                            // binQueue must be filled before addBinProtocolStack, which adds three
                            // steps for each queued bin.
                            binQueue = new LinkedList<A6BinInfo>(upgradHead.getBinInfos());
                            addBinProtocolStack();
                            handleProtocolWorkingflow(getNextWorkingflow());

                        }

                    }
                });
                break;


            // Device info is queried with a one-byte zero payload as oid 11; the battery is
            // checked in the get listener.
            case CHECK_DEVICE_BATTERY:


                byte queryDevicebatsid = LSA6Command.generGetSid();
                byte[] computeBatterybout = LSA6Command.getStartACKArray(new byte[]{0}, (byte) 11, queryDevicebatsid);
                get(computeBatterybout, (byte) 11, queryDevicebatsid);
                break;


            case READ_DEVICE_INFO:

                // A new bin is polled only after the previous one was finished, so repeating this
                // step keeps the same bin.
                if (null == binInfo) {
                    binInfo = binQueue.poll();
                }


                LSHOTA.LSHQueryDeviceParam queryParam = LSHOTA.LSHQueryDeviceParam.newBuilder().setMcu(binInfo.getMcuCode()).build();
                byte queryDeviceInfosid = LSA6Command.generGetSid();
                byte[] computeDeviceInfotbout = LSA6Command.getStartACKArray(queryParam.toByteArray(), (byte) 75, queryDeviceInfosid);
                get(computeDeviceInfotbout, (byte) 75, queryDeviceInfosid);


                break;
            case WRITE_UPGRADE_FILE_HEADER:

                printLogMessage(getSupperLogInfo(mDeviceAddress,"binInfo:"+binInfo, ActionEvent.Warning_Message, null, false));
                //创建文件头，并判断文件正确性
                filePacket = UpgradeFileProcessor.makeA6filePackect(mImageFile, binInfo);
                if (null == filePacket) {
                    updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, 2);
                    cancelDeviceConnected(DisconnectStatus.CANCEL);
                    return;
                }

                // Product code and time come from the file header; size, CRC, mcu code and version
                // come from the bin.
                LSHOTA.LSHTxHeadParam.Builder builder = LSHOTA.LSHTxHeadParam.newBuilder().setTypeValue(upgradHead.getProductCode()).
                        setSize(binInfo.getSize()).setCrc(binInfo.getCrc()).setMcuValue(binInfo.getMcuCode()).
                        setVersion(binInfo.getVersion()).setUtc(upgradHead.getTime());

                LSA6Command.Blob barray = LSA6Command.createBlob(builder.build().toByteArray(), (byte) 76);
                post(barray, (byte) 76, LSA6Command.generGetSid());


                break;
            case WRITE_FILE_DATA_TO_DEVICE:

                // Start offset: from the header ack on the first block of a bin (which also sets
                // blockSize), from the block-check ack after a retransmit request, and otherwise
                // the end of the previous block.
                if (null != headAck) {
                    blockSize = headAck.getBlockSize();
                    curIndex = headAck.getOffsetAddr();
                    headAck = null;
                } else if (null != blockCheckAck) {
                    curIndex = blockCheckAck.getOffsetAddr();
                } else {
                    curIndex = nextIndex;
                }

                int binSize = binInfo.getSize();
                int step = 0;
                // Each block is blockSize bytes except the last, which takes what is left.
                // Example: binSize 10000 and blockSize 4096 give blocks at 0, 4096 and 8192, the
                // last 1808 bytes long; a further pass finds 0 bytes left.
                if ((binSize - curIndex) > blockSize) {
                   step = blockSize;
                } else {
                    step = binSize - curIndex;
                }
                nextIndex = curIndex + step;

                PLogUtil.d(TAG,"filePacket:"+HexUtil.encodeHexStr(filePacket));

                byte[] target = Arrays.copyOfRange(filePacket, curIndex, curIndex + step);
                PLogUtil.d(TAG,
                        "binSize:"+binSize+"target:"+target.length+",startIndex:"+curIndex+",step:"+step+",target:"+HexUtil.encodeHexStr(target));

                try {
                    if(target.length > 0) {
                        PLogUtil.d(TAG, "hex:" + HexUtil.encodeHexStr(target));

                        // The block goes out as oid 77; its size and CRC32 are then stored for the
                        // oid 79 check that follows the post parser's success report.
                        LSA6Command.Blob downBarray = LSA6Command.createBlob(target, (byte) 77, LSA6Command.generGetSid(), true);
                        post(downBarray, (byte) 77, LSA6Command.generGetSid());

                        int target_crc = DataFormatUtils.getTabCRC32(target);

                        int blocksize = target.length;

                        lshTxBlockCheckParam = LSHOTA.LSHTxBlockCheckParam.newBuilder().setBlockSize(blocksize).setCrc(target_crc).build();
                    }else{
                        String msg="target:"+target.length+",curIndex:"+curIndex+",step:"+step+",target null";
                        printLogMessage(getSupperLogInfo(mDeviceAddress, msg, ActionEvent.Warning_Message, null, false));
                        mcuCode = mcuCode | binInfo.getMcuCode();
                        PLogUtil.d("binInfoSize:" + binInfo.getSize() + "lsfOffset:" + lsfOffset + "fileLen:" +lsfLen);
                        lsfOffset += binInfo.getSize();
                        //下一个bin文件
                        binInfo = null;

                        nextIndex = 0;
                        curIndex = 0;

                        blockSize = 0;
                        handleProtocolWorkingflow(getNextWorkingflow());
                    }
                } catch (Exception e) {
                    // Exceptions here are only logged, so the flow waits for a reply or timeout.
                    printLogMessage(getSupperLogInfo(mDeviceAddress,e.toString(), ActionEvent.Warning_Message, null, false));
                }
                break;

            // Asks the device to apply the update by sending the combined mcuCode with IsUpdate
            // Yes as oid 78.
            case WRITE_START_UPGRADING_NOTIFY_COMMAND:

                //1.升级
                printLogMessage(getSupperLogInfo(mDeviceAddress,"mcuCode:"+mcuCode, ActionEvent.Warning_Message, null, false));
                LSHOTA.LSHTxIsUpdateParam notifyParam = LSHOTA.LSHTxIsUpdateParam.newBuilder().setMcu(mcuCode).setIsUpdate(LSHOTA.LSHTxIsUpdateParam.UpdateStatus.Yes).build();
                byte startNotifysid = LSA6Command.generGetSid();
                byte[] startNotifybout = LSA6Command.getStartACKArray(notifyParam.toByteArray(), (byte) 78, startNotifysid);
                get(startNotifybout, (byte) 78, startNotifysid);
                PLogUtil.i("LSHTxIsUpdateParam:"+HexUtil.encodeHexStr(startNotifybout)+"\n");

                break;
            case WAITING_TO_RECEIVE_DATA:
                // Reports CONNECTED_SUCCESS to the process listener.
                updateDeviceConnectState(DeviceConnectState.CONNECTED_SUCCESS);
                break;
            default:
                break;
        }

    }

    // Enables notifications on A620–A622; called when disabling them has finished.
    public void enableCharateric() {
        List<String> nuitySet = new ArrayList<String>();
        nuitySet.add("A620");
        nuitySet.add("A621");
        nuitySet.add("A622");
        super.enableCharacteristic(nuitySet, mDeviceGattService.getEnableCharacteristics(), true);
    }

    // Every state is stored, but the listener hears only success, disconnected and failed;
    // CONNECTING is stored without a callback.
    private void updateDeviceConnectState(DeviceConnectState connectState) {
        setDeviceConnectState(connectState);
        if (DeviceConnectState.CONNECTED_SUCCESS == connectState ||
                DeviceConnectState.DISCONNECTED == connectState || DeviceConnectState.CONNECTED_FAILED == connectState) {
            System.err.println("callback device connect state >>" + connectState);

            if (getDeviceProcessListener() != null) {
                getDeviceProcessListener().onDeviceConnectStateChange(getDeviceBroadcastId(), connectState, this);
            }
        }
    }


    @Override
    public void disconnect() {
        String msg;
        // Unless the upgrade already succeeded, failure 23 is reported when Bluetooth is off or
        // turning off and 26 otherwise; cleanup uses REQUEST, so the GATT link is not closed here
        // and the base class cancels the connection.
        if (DeviceUpgradeStatus.UPGRADE_SUCCESS != currentUpgradeStatus) {
            int currentBluetoothState = LsBleManager.currentBluetoothState;
            if (currentBluetoothState == BluetoothAdapter.STATE_OFF || currentBluetoothState == BluetoothAdapter.STATE_TURNING_OFF) {
                msg = "cancel device upgrade process by bluetooth off...";
                updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, 23);
            } else {
                msg = "cancel device upgrade process by user...";
                updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, 26);
            }
            printLogMessage(getGeneralLogInfo(sourceMacAddress, msg, ActionEvent.Upgrade_Message, null, true));
        }

        cancelDeviceConnected(DisconnectStatus.REQUEST);
        super.requestCancelConnection();
    }

    @Override
    public void interrupt() {
        String msg;
        // Same reporting as disconnect, but the worker ends through the base interrupt.
        if (DeviceUpgradeStatus.UPGRADE_SUCCESS != currentUpgradeStatus) {
            int currentBluetoothState = LsBleManager.currentBluetoothState;
            if (currentBluetoothState == BluetoothAdapter.STATE_OFF || currentBluetoothState == BluetoothAdapter.STATE_TURNING_OFF) {
                msg = "cancel device upgrade process by bluetooth off...";
                updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, 23);
            } else {
                msg = "cancel device upgrade process by user...";
                updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, 26);
            }
            printLogMessage(getGeneralLogInfo(sourceMacAddress, msg, ActionEvent.Upgrade_Message, null, true));
        }

        cancelDeviceConnected(DisconnectStatus.REQUEST);
        super.interrupt();
    }

    private void removeLsa6parserTimeout() {
        if (null != mDataGetHander) {
            mDataGetHander.removeAckTimeoutEvent();
        }
        if (null != mDataPostHander) {
            mDataPostHander.removeAckTimeoutEvent();
        }
        if (null != mDataPushHander) {
            mDataPushHander.removeAckTimeoutEvent();
        }
    }

    // Common teardown: drops handler tasks, fails the callbacks of pending writes, tells the
    // listener the call service is unavailable, and closes GATT only for types other than REQUEST.
    private void cancelDeviceConnected(DisconnectStatus disconnectType) {
        super.clearAllHandlerRunnable();
        checkUnfinishedResponsePacket();
        if (null != getDeviceProcessListener()) {
            getDeviceProcessListener().onDeviceCallServiceStateChange(mDeviceAddress, CallerServiceState.UNAVAILABLE);
        }
        if (DisconnectStatus.REQUEST != disconnectType) {
            disconnectGatt(disconnectType);
        }

    }

    private void checkUnfinishedResponsePacket() {

        // Drains the GATT event queue and fails each pending characteristic write's callback with
        // status 24; the finally block then clears callbacks, waiting requests, push helper state,
        // ack timers and the queue even if draining threw.
        try {
            Queue<BluetoothGattMessage> eventQueue = getBluetoothGattEventQueue();
            if (null == eventQueue || eventQueue.size() == 0) {
                return;
            }
            // The size is read once, so the loop removes exactly the events present when it began.
            for (int index = 0, count = eventQueue.size(); index < count; index++) {
                BluetoothGattMessage tempEvent = eventQueue.remove();
                if (null != tempEvent && CharacteristicStatus.WRITE_CHARACTERISTIC == tempEvent.getAction()) {
                    ResponsePacket responsePacket = tempEvent.getDataPacket();
                    if (null != responsePacket) {
                        callbackRequestFail(mDeviceAddress, (byte) responsePacket.getOid(), (byte) responsePacket.getSid(), 24);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mRequestCallbackMap.clear();
            mWaitQueue.clear();
            Lsa6pushHelper.clear();
            removeLsa6parserTimeout();
            clearBluetoothGattEventQueue();
        }
    }


    /**
     * 发送post/get 请求
     * requestCallback 将会监听这次请求的ACK回调，但是不能保证真的千分百准，
     * 如遇到请求回执无法一对一返回的情形，这段代码将会误判请求的回执给到当前回调监听；
     *
     * @param deviceSource    设备信息
     * @param commad          命令
     * @param requestCallback 请求的ack的回调
     */
    public void sendRequest(LsDeviceInfo deviceSource, ReqestComand commad, RequestCallback requestCallback) {

        // A multi-command queues all its children and sends only the first through
        // sendDelayCommand; the rest wait for later sendDelayCommand calls.
        if (commad.isMutliComand()) {
            for (ReqestComand c : commad.getChildCommands()) {
                mWaitQueue.add(new DelayedRequest(deviceSource, c, requestCallback));
            }
            sendDelayCommand();
        } else {
            byte sid = 0;
            // Method 1 is a get and takes a get sid; every other method takes a post sid.
            if (commad.method == 1) {
                sid = LSA6Command.generGetSid();
            } else {
                sid = LSA6Command.generPostSid();
            }
            String key = makeCallbackKey(deviceSource.getMacAddress(), commad.oid, sid);
            PLogUtil.i(TAG, "sendRequestkey=" + key);
            PLogUtil.i(TAG, getRequestString());
            // If a registered callback already uses this sid, the request is parked at the tail of
            // mWaitQueue and nothing is sent; otherwise the callback is bound to the channel and
            // registered before any bytes go out.
            if (checkChanelReady(sid)) {
                requestCallback.setChanel(commad.method, commad.oid, sid);
                mRequestCallbackMap.put(key, requestCallback);
            } else {
                mWaitQueue.add(new DelayedRequest(deviceSource, commad, requestCallback));
                return;
            }
            if (commad.method == 1) {
                byte[] hex = LSA6Command.getStartACKArray(commad.getContent(), commad.oid, sid);
                PLogUtil.e("hex:"+DataFormatUtils.byte2hex(hex));
                get(hex, commad.oid, sid);
                // The ack timeout starts on the matching parser after the write has been queued.
                mDataGetHander.startAckTimeoutEvent(commad.oid, sid);
            } else {
                boolean batchSend = false;
                // Method 3 sends the blob with batchSend on; other non-get methods send it with
                // batchSend off.
                if (commad.method == 3) {
                    batchSend = true;
                }
                post(LSA6Command.createBlob(commad.getContent(), commad.oid, sid, batchSend), commad.oid, sid);
                mDataPostHander.startAckTimeoutEvent(commad.oid, sid);
            }
        }
    }

    // Only the sid is compared, so two requests with the same sid but different oids still wait
    // for each other; an empty map means any sid is free.
    private boolean checkChanelReady(byte sid) {
        for (String key : mRequestCallbackMap.keySet()) {
            if (mRequestCallbackMap.get(key).isSameChannel(sid)) {
                return false;
            }
        }
        return true;
    }


    // Debug text listing every pending key and callback, one per line.
    private String getRequestString() {

        StringBuffer sbuffer = new StringBuffer();
        for (String key : mRequestCallbackMap.keySet()) {
            sbuffer.append(key + "==>" + mRequestCallbackMap.get(key) + "\n");
        }
        return sbuffer.toString();
    }

    // Bytes are widened to int so they print as signed decimals; example: oid 11 and sid -2 give
    // the address followed by 11-2.
    private String makeCallbackKey(String broadcastId, byte oid, byte sid) {
        return broadcastId + ((int) oid) + ((int) sid);
    }


    // Builds the same key text as makeCallbackKey; an empty map returns null without building it.
    public RequestCallback getRequestCallback(String broadcastId, byte oid, byte sid) {
        if (mRequestCallbackMap.isEmpty()) {
            return null;
        }
        String cKey = broadcastId + ((int) oid) + ((int) sid);
        return mRequestCallbackMap.get(cKey);
    }


    public void clearRequest() {
        mRequestCallbackMap.clear();
        clearBluetoothGattEventQueue();
    }

    // onFail is called once; the entry is then removed and the next waiting request tried even if
    // onFail throws. The removal key uses byte concatenation, which prints the same decimals as
    // the int casts above.
    private void callbackRequestFail(String broadcastId, byte oid, byte sid, int status) {
        PLogUtil.i(TAG, "fail ,responsekey=" + broadcastId + ((int) oid) + ((int) sid));
        PLogUtil.i(TAG, "fail ,responseMap:\n" + getRequestString());
        RequestCallback callback = getRequestCallback(broadcastId, oid, sid);
        if (callback == null) {
            return;
        }
        try {
            callback.onFail(status);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mRequestCallbackMap.remove(broadcastId + oid + sid);
            sendDelayCommand();
        }
    }

    // Unlike the fail path, the callback stays registered after a progress report, and a waiting
    // request is still tried.
    private void callbackRequestProgress(String broadcastId, byte oid, byte sid, int progress, int reserved) {
        PLogUtil.i(TAG, "post" + broadcastId + ((int) oid) + ((int) sid)+";progress =" + progress);
        RequestCallback callback = getRequestCallback(broadcastId, oid, sid);
        if (callback == null) {
            return;
        }
        try {
            callback.onProgress(progress);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sendDelayCommand();
        }
    }

    // Sends at most one waiting request; if its sid is still busy, sendRequest puts it back at the
    // tail of the queue.
    private synchronized void sendDelayCommand() {
        if (mWaitQueue.isEmpty()) {
            return;
        }
        try {
            DelayedRequest item = mWaitQueue.remove();
            if (item == null) {
                return;
            }
            PLogUtil.i(TAG, "sendDelayCommand==>" + item);
            sendRequest(item.getDeviceInfo(), item.getCommad(), item.getRequestCallback());
        } catch (Exception e) {

        }
    }

    // Once a failure is recorded, every later call is dropped, so a session reports at most one
    // failure.
    private void updateDeviceUpgradeStatus(DeviceUpgradeStatus upgradeStatus, int status) {
        if (DeviceUpgradeStatus.UPGRADE_FAILURE == currentUpgradeStatus) {
            return;
        }
        currentUpgradeStatus = upgradeStatus;
        if (null != getDeviceProcessListener()) {
            getDeviceProcessListener().onUpgradeStateChanges(this, sourceMacAddress, upgradeStatus, status);
        }
    }


    /**
     * 回调升级进度
     */
    private void callbackUpgradeProgress() {
        // Percent of the whole image up to the current block, reported only when it rises.
        // Example: lsfLen 200000, lsfOffset 1000 and curIndex 49000 give 25. A zero lsfLen throws
        // inside the try and is only logged.
        try {
            int progress = (int) (100 * (lsfOffset + curIndex) / lsfLen);
            if (upgradeProgressValue == progress || upgradeProgressValue >= progress) {
                return;
            }

            PLogUtil.e("progress:" + progress);
            printLogMessage(getSupperLogInfo(mDeviceAddress,"progress:"+progress, ActionEvent.Warning_Message, null, false));
            upgradeProgressValue = progress;

            // The listener call is posted to the worker handler as arg1 3 and made in
            // parseHandlerMessage.
            Message msg = mWorkerHandler.obtainMessage();
            msg.arg1 = 3;
            msg.arg2 = upgradeProgressValue;
            mWorkerHandler.sendMessage(msg);
        } catch (Exception e) {
            printLogMessage(getSupperLogInfo(mDeviceAddress, e.toString(), ActionEvent.Warning_Message, null, false));
        }
    }

    /**
     * 处理Handler消息
     *
     * @param msg
     */
    @Override
    protected void parseHandlerMessage(Message msg) {
        // Only arg1 3 is handled, giving the progress percent in arg2.
        if (null == msg || null == mDeviceProcessListener) {
            return;
        }

        if (3 == msg.arg1) {
            mDeviceProcessListener.onUpgradeProgress(sourceMacAddress, msg.arg2);
        }

    }

    // Copies the step queue and, right after ANALYSIS_OTA_FILE, inserts READ_DEVICE_INFO,
    // WRITE_UPGRADE_FILE_HEADER and WRITE_FILE_DATA_TO_DEVICE once per queued bin; two bins add
    // six steps.
    private void addBinProtocolStack() {
        LinkedList<ProtocolMessage> binQueueProtocolStack = new LinkedList<ProtocolMessage>();
        Iterator<ProtocolMessage> iterator = currentProtocolMessageQueue.iterator();
        while (iterator.hasNext()) {
            ProtocolMessage command = iterator.next();
            binQueueProtocolStack.add(command);
            if (command.getOperatingDirective() == ProtocolWorkflow.ANALYSIS_OTA_FILE) {
                // Nothing is polled from binQueue here, so its size stays fixed over the loop.
                for (int index = 0; null != binQueue && index < binQueue.size(); index++) {
                    binQueueProtocolStack.add(new ProtocolMessage(ProtocolWorkflow.READ_DEVICE_INFO, null));
                    binQueueProtocolStack.add(new ProtocolMessage(ProtocolWorkflow.WRITE_UPGRADE_FILE_HEADER, null));
                    binQueueProtocolStack.add(new ProtocolMessage(ProtocolWorkflow.WRITE_FILE_DATA_TO_DEVICE, null));

                }
            }
        }
        printLogMessage(getSupperLogInfo(mDeviceAddress,"currentProtocolMessageQueue:" + currentProtocolMessageQueue + ",new:" + binQueueProtocolStack, ActionEvent.Warning_Message, null, false));
        PLogUtil.e("currentProtocolMessageQueue:" + currentProtocolMessageQueue + ",new:" + binQueueProtocolStack);
        currentProtocolMessageQueue = binQueueProtocolStack;

    }

    // Gives up quietly if Bluetooth is off. Calls with reconnectCount 0, 1 and 2 reconnect, and
    // the call after that fails with code 17; each attempt restarts the connection timeout and
    // reconnects with a fresh A6 upgrade step queue.
    @Override
    protected void postDeviceReconnectMessage() {
        if (!SystemBluetoothlayer.getInstance().isBluetoothEnabled()) {
            printLogMessage(getSupperLogInfo(mDeviceAddress,"failed to reconnect device,bluetooth status error..", ActionEvent.Reconnect_Message, null, false));
            return;
        } else if (reconnectCount >= 3) {
            String msg = "no permission to reconnect=" + mDeviceAddress + "; count=" + reconnectCount;
            printLogMessage(getGeneralLogInfo(mDeviceAddress, msg, ActionEvent.Reconnect_Message, null, true));
            cancelDeviceConnected(DisconnectStatus.REQUEST);
            clearWorkerHandler();
            updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, 17);
            return;
        }
        initConnectionTimeout();

        // FREE is set first because connectDevice refuses any other working status.
        mWorkingStatus = BusinessCentreStatus.FREE;
        reconnectCount++;
        String msg = "reconnect device with count=" + reconnectCount;

        printLogMessage(getSupperLogInfo(mDeviceAddress,msg, ActionEvent.Reconnect_Message, null, true));
        Queue<ProtocolMessage> protocolQueue = ProtocolStackClassifier.getUpgradeProtocolStackA6ForMio();
        connectDevice(mDeviceAddress, protocolQueue, BusinessCentreStatus.SYNCING);
    }

    @Override
    protected void postConnectionTimeoutMessage() {


    }

    @Override
    protected void postReadCharacteristicTimeout(BluetoothGattMessage event) {
    }

    // The timed-out write is resent while timeoutTime is below 3, so three resends per session;
    // the next timeout fails its callback with status 1, ends the upgrade with code 25 and resets
    // the counter.
    @Override
    protected void postWriteCharacteristicTimeout(BluetoothGattMessage event) {
        if (null == event || null == event.getDataPacket()) {
            return;
        }
        byte oid = (byte) event.getDataPacket().getOid();
        byte sid = (byte) event.getDataPacket().getSid();
        if (timeoutTime < 3) {
            writeCommandToDevice(event.getDataPacket().getData(), event.getCharacteristicServiceUUID(),
                    event.getCharacteristicUUID(), oid, sid);

            timeoutTime++;
        } else {
            callbackRequestFail(mDeviceAddress, oid, sid, 1);

            updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, 25);
            cancelDeviceConnected(DisconnectStatus.CANCEL);
            timeoutTime = 0;
        }
    }

    @Override
    protected void postEnableCharacteristicTimeout(BluetoothGattMessage event) {

    }

    @Override
    protected void postDisableCharacteristicTimeout(BluetoothGattMessage event) {

    }


}
