/*
 * mProtocolListener receives the base worker's GATT events, and A5 notifications are fed to
 * mDataPackageHandler, which calls back mParseListener. Both listeners move currentWorkingflow
 * through the stack with handleProtocolWorkingflow and getNextWorkingflow. Every outgoing frame
 * goes through writeToDevice, which encodes it with the parser and queues it on the base.
 * reportPairedResult lets only the first result through per connection. connectDevice must run
 * first; setPairingRandom and setPairingConfirm act only while the flow sits on their step.
 */
package com.calrovia.ble.protocol.worker.pair;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Message;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.OperationCommand;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.business.BusinessCentreStatus;
import com.calrovia.ble.business.log.report.ActionEvent;
import com.calrovia.ble.protocol.IDeviceServiceProfiles;
import com.calrovia.ble.protocol.ProtocolCommand;
import com.calrovia.ble.protocol.frame.DeviceDataPackage;
import com.calrovia.ble.protocol.frame.ResponseType;
import com.calrovia.ble.protocol.parser.A5ProtocolParser;
import com.calrovia.ble.protocol.parser.OnDataPackageParseListener;
import com.calrovia.ble.protocol.stack.ProtocolMessage;
import com.calrovia.ble.protocol.stack.ProtocolWorkflow;
import com.calrovia.ble.protocol.worker.BaseDeviceWorker;
import com.calrovia.ble.protocol.worker.IBaseDeviceWorkerListener;
import com.calrovia.ble.system.gatt.common.BluetoothGattMessage;
import com.calrovia.ble.system.gatt.common.LSDeviceGattService;
import com.calrovia.ble.tools.DataFormatUtils;

import java.nio.charset.Charset;
import java.util.Queue;
import java.util.UUID;

/**
 * Pairs an A5 band: connect, read the device information, switch on the A5 indications, answer
 * the band's login, write the broadcast id, pass on the code the band shows (the app asks the
 * user for it), pass on the user's confirmation, then report the result and let the band go.
 * <p>
 * The band asks for the code with command 0xA0 and answers the code with 0xA1 (data 01 when the
 * code matches); the confirmation is written as 0xA1 with 01 (paired) or 00.
 */
public class PedometerPairWorker extends BaseDeviceWorker {

    /**
     * Result codes passed to onDevicePairedResult.
     */
    public static final int PAIR_SUCCESS = 0;
    public static final int PAIR_FAILURE = 4;
    public static final int PAIR_WRONG_CODE = 9;

    /**
     * setPairingRandom results: taken, or the band is not waiting for a code.
     */
    public static final int RANDOM_ACCEPTED = 1;
    public static final int RANDOM_NOT_EXPECTED = 3;

    /**
     * Created anew in each accepted connectDevice; it decodes every A5 notification and encodes
     * every write.
     */
    private A5ProtocolParser mDataPackageHandler;
    /**
     * Kept so the auth response carries the login's serial number; reset per connection, and
     * serialOf then falls back to 8000.
     */
    private DeviceDataPackage mLoginPackage;
    /**
     * Latest measured-data package; its serial number is reused for the code and confirmation
     * writes.
     */
    private DeviceDataPackage mLastDevicePackage;
    /**
     * Set by a verified login. Together with isSetNotifyDone it gates leaving
     * SET_INDICATE_FOR_CHARACTERISTICS, and whichever of the two events comes second advances the
     * flow.
     */
    private boolean isCompletedOfReceiveAuthRequest;
    /**
     * Keeps a later disconnect from replacing a success or wrong-code result with PAIR_FAILURE.
     */
    private boolean isPairedResultReported;

    public PedometerPairWorker(String macAddress, LsDeviceInfo deviceInfo, Context context) {
        super(macAddress);
        super.initialize(macAddress, deviceInfo, context);
    }

    @Override
    public void connectDevice(String macAddress, Queue<ProtocolMessage> protocolStack, BusinessCentreStatus status) {
        // A refused call only logs; no pairing result is reported. checkBluetoothAddress accepts
        // only upper-case, colon-separated addresses.
        if (BusinessCentreStatus.FREE != mWorkingStatus || !BluetoothAdapter.checkBluetoothAddress(macAddress) || protocolStack == null) {
            printLogMessage(getGeneralLogInfo(macAddress, "failed to send pairing connect request,status=" + mWorkingStatus,
                    ActionEvent.Warning_Message, null, false));
            return;
        }
        mDataPackageHandler = new A5ProtocolParser(macAddress, mParseListener);
        mLoginPackage = null;
        // Per-connection flags are reset so a reused worker repeats the login and indication
        // handshake.
        isSetNotifyDone = false;
        isCompletedOfReceiveAuthRequest = false;
        isPairedResultReported = false;
        setDeviceConnectState(DeviceConnectState.CONNECTING);
        connectWithAddress(macAddress, protocolStack, mProtocolListener, status);
    }

    @Override
    public void disconnect() {
        clearWorkerHandler();
        requestCancelConnection();
        disconnectGatt(DisconnectStatus.REQUEST);
    }

    /**
     * The code the user read off the band; it is written to the band, which answers whether it
     * matches.
     */
    public int setPairingRandom(String random) {
        // Nothing is written unless the band's code request has already moved the flow to this
        // step.
        if (currentWorkingflow != ProtocolWorkflow.WRITE_RANDOM_NUMBER_CHECK_RESULT || random == null) {
            return RANDOM_NOT_EXPECTED;
        }
        // Each character becomes one ASCII byte after the command byte: "1234" gives 5 bytes, the
        // command followed by 0x31 0x32 0x33 0x34.
        byte[] code = random.getBytes(Charset.forName("US-ASCII"));
        byte[] command = new byte[code.length + 1];
        command[0] = (byte) PacketProfile.PEDOMETER_PAIRING_RANDOM.getCommndValue();
        System.arraycopy(code, 0, command, 1, code.length);
        // Answers under the serial number of the band's request. Once this write is confirmed,
        // onCharacteristicWrite moves to the next step, which waits for the band's verdict.
        writeToDevice(command, serialOf(mLastDevicePackage));
        return RANDOM_ACCEPTED;
    }

    /**
     * The user's (or server's) confirmation of the pairing.
     */
    public void setPairingConfirm(boolean success) {
        // Ignored until the band has confirmed a matching code and the app has been asked.
        if (currentWorkingflow != ProtocolWorkflow.WRITE_PAIR_CONFIRM_RESULT) {
            return;
        }
        byte[] command = new byte[]{(byte) PacketProfile.PEDOMETER_PAIRING_CONFIRM.getCommndValue(), (byte) (success ? 1 : 0)};
        // A refusal is reported before the write, so the band dropping the link cannot turn it
        // into a different result. A success is reported only later, at PROCESSING_PAIRED_RESULTS.
        if (!success) {
            reportPairedResult(PAIR_FAILURE);
        }
        writeToDevice(command, serialOf(mLastDevicePackage));
    }

    /**
     * Passed to connectWithAddress as the GATT event sink for this connection.
     */
    private final IBaseDeviceWorkerListener mProtocolListener = new IBaseDeviceWorkerListener() {

        @Override
        public void onConnectionRequestNotify(String macAddress) {
            // The timeout is cancelled by reportPairedResult; if it expires first,
            // postConnectionTimeoutMessage fails the pairing.
            initConnectionTimeout();
        }

        @Override
        public void onConnectionStateChange(String macAddress, DeviceConnectState state) {
            if (DeviceConnectState.DISCONNECTED == state) {
                setDeviceConnectState(state);
                // A band that goes away before the result is a failed pairing.
                reportPairedResult(PAIR_FAILURE);
                // Frees the worker so the next connectDevice passes its FREE check.
                mWorkingStatus = BusinessCentreStatus.FREE;
            }
        }

        @Override
        public void onServicesDiscover(LSDeviceGattService gattService) {
            // Discovery starts the workflow with the stack's first step.
            handleProtocolWorkingflow(getNextWorkingflow());
        }

        @Override
        public void onCharacteristicRead(UUID serviceUUID, UUID characteristicUUID, byte[] value) {
            parseCharacteristicReadResults(serviceUUID, characteristicUUID, value);
            handleNextBluetoothGattEvent();
        }

        @Override
        public void onCharacteristicStatusChange(CharacteristicStatus status, boolean isSuccess, UUID serviceUUID, UUID characteristicUUID) {
            // A finished read moves on only from READ_DEVICE_ID. A finished enable moves on only
            // once the verified login has also arrived; otherwise onLoginRequestDataPackage
            // advances the flow later.
            if (CharacteristicStatus.READ_DONE == status && currentWorkingflow == ProtocolWorkflow.READ_DEVICE_ID) {
                handleProtocolWorkingflow(getNextWorkingflow());
            } else if (CharacteristicStatus.ENABLE_DONE == status && currentWorkingflow == ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS) {
                isSetNotifyDone = true;
                if (isCompletedOfReceiveAuthRequest) {
                    handleProtocolWorkingflow(getNextWorkingflow());
                }
            }
        }

        @Override
        public void onCharacteristicWrite(UUID serviceUUID, UUID characteristicUUID, byte[] value, ResponseType responseType) {
            // Queued GATT events are run first; the workflow advances only after the last queued
            // write is confirmed.
            if (getNextBluetoothGattEvent(false) != null) {
                handleNextBluetoothGattEvent();
                return;
            }
            ProtocolWorkflow written = currentWorkingflow;
            if (written == ProtocolWorkflow.WRITE_AUTH_RESPONSE) {
                // CONNECTED_SUCCESS is set only here, after the auth response is written, and
                // postConnectionTimeoutMessage checks it.
                setDeviceConnectState(DeviceConnectState.CONNECTED_SUCCESS);
                handleProtocolWorkingflow(getNextWorkingflow());
            } else if (written == ProtocolWorkflow.RECEIVE_RANDOM_NUMBER) {
                // The broadcast id is written; the band now asks for its code.
                printLogMessage(getPrintLogInfo("waiting for the pairing code request", 3));
            } else if (written == ProtocolWorkflow.WRITE_RANDOM_NUMBER_CHECK_RESULT) {
                // The step only advances without writing; onMeasuredDataDataPackage expects it to
                // be RECEIVE_CONFIRM_PAIR when the band's verdict arrives.
                currentWorkingflow = getNextWorkingflow();
            } else if (written == ProtocolWorkflow.WRITE_PAIR_CONFIRM_RESULT) {
                // The next step is expected to be PROCESSING_PAIRED_RESULTS, which reports
                // success.
                handleProtocolWorkingflow(getNextWorkingflow());
            } else if (written == ProtocolWorkflow.WRITE_DISCONNECT) {
                // The link is closed only after the band has confirmed the disconnect command.
                requestCancelConnection();
                disconnectGatt(DisconnectStatus.REQUEST);
            }
        }

        @Override
        public void onCharacteristicChange(UUID serviceUUID, UUID characteristicUUID, byte[] value) {
            if (IDeviceServiceProfiles.PEDOMETER_SERVICE_UUID_A5.equals(serviceUUID) && mDataPackageHandler != null) {
                // Notifications from other services are dropped. Decoded packages come back
                // through mParseListener.
                mDataPackageHandler.decodePackage(characteristicUUID, value, "AA01");
            }
        }
    };

    private final OnDataPackageParseListener mParseListener = new OnDataPackageParseListener() {

        @Override
        public void onLoginRequestDataPackage(String macAddress, DeviceDataPackage dataPackage) {
            mLoginPackage = dataPackage;
            currentCmdVersion = dataPackage.getCommandVersion();
            // An unverified login gets a "00" auth response and the flow stays where it is,
            // waiting for another login.
            if (!dataPackage.isVerified()) {
                byte[] response = ProtocolCommand.getAuthResponseCommand("00", currentCmdVersion);
                writeToDevice(response, dataPackage.getPacketSerialNumber());
                return;
            }
            isCompletedOfReceiveAuthRequest = true;
            // Covers the case where the login arrives after indications were enabled.
            if (isSetNotifyDone && currentWorkingflow == ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS) {
                handleProtocolWorkingflow(getNextWorkingflow());
            }
        }

        @Override
        public void onMeasuredDataDataPackage(String macAddress, DeviceDataPackage dataPackage) {
            mLastDevicePackage = dataPackage;
            // Keeps only the low 8 bits so a signed byte compares with the command value: -96 &
            // 0xFF gives 160, which is 0xA0.
            int command = dataPackage.getPacketCommandValue() & 0xFF;
            if (command == PacketProfile.PEDOMETER_PAIRING_RANDOM.getCommndValue()
                    && currentWorkingflow == ProtocolWorkflow.RECEIVE_RANDOM_NUMBER) {
                // The flow advances before the app is asked, so a prompt setPairingRandom call
                // finds WRITE_RANDOM_NUMBER_CHECK_RESULT.
                currentWorkingflow = getNextWorkingflow();
                if (getDeviceProcessListener() != null) {
                    getDeviceProcessListener().onPairingRequest(mDeviceAddress, OperationCommand.CMD_RANDOM_NUMBER);
                }
            } else if (command == PacketProfile.PEDOMETER_PAIRING_CONFIRM.getCommndValue()
                    && currentWorkingflow == ProtocolWorkflow.RECEIVE_CONFIRM_PAIR) {
                byte[] content = dataPackage.getContentData();
                // The second content byte must be 1: {x, 1} matches, while {x, 0} or a one-byte
                // content counts as a wrong code.
                boolean codeMatches = content != null && content.length > 1 && content[1] == 1;
                if (!codeMatches) {
                    reportPairedResult(PAIR_WRONG_CODE);
                    // The wrong-code result is fixed first; the disconnect command is then written
                    // and, once confirmed, the link is closed.
                    handleProtocolWorkingflow(ProtocolWorkflow.WRITE_DISCONNECT);
                    return;
                }
                currentWorkingflow = getNextWorkingflow();
                if (getDeviceProcessListener() != null) {
                    getDeviceProcessListener().onPairingConfirm(mDeviceAddress);
                }
            } else {
                // Any other package, or a pairing command arriving at the wrong step, is
                // acknowledged with "01" under its own serial number.
                byte[] response = ProtocolCommand.getNormalResponsePackage("01", dataPackage.getPacketCommand());
                writeToDevice(response, dataPackage.getPacketSerialNumber());
            }
        }
    };

    /**
     * currentWorkingflow is set before the null check, so a null step leaves the flow at null and
     * no further step runs.
     */
    private void handleProtocolWorkingflow(ProtocolWorkflow workflow) {
        currentWorkingflow = workflow;
        if (workflow == null) {
            return;
        }
        switch (workflow) {
            case READ_DEVICE_ID:
                // If the device info cannot be read or the read does not start, the step is
                // skipped recursively.
                if (!isDeviceInfoReadable() || !readCharacteristic(null)) {
                    handleProtocolWorkingflow(getNextWorkingflow());
                }
                break;
            case SET_INDICATE_FOR_CHARACTERISTICS:
                // Completion arrives as ENABLE_DONE in onCharacteristicStatusChange.
                enableCharacteristic(null, mDeviceGattService.getEnableCharacteristics(), true);
                break;
            case WRITE_AUTH_RESPONSE: {
                byte[] response = ProtocolCommand.getAuthResponseCommand("01", currentCmdVersion);
                writeToDevice(response, serialOf(mLoginPackage));
                break;
            }
            case RECEIVE_RANDOM_NUMBER:
            case WRITE_DISCONNECT:
                // Both steps write the current stack message's command; for RECEIVE_RANDOM_NUMBER
                // that is the broadcast id. Without one, a disconnect command is built and written
                // instead.
                if (currentProtocolMessage != null && currentProtocolMessage.getCommandData() != null) {
                    writeToDevice(currentProtocolMessage.getCommandData(), "8000");
                } else {
                    ProtocolMessage disconnect = new ProtocolMessage(ProtocolWorkflow.WRITE_DISCONNECT, ProtocolCommand.getDisconnectCommand());
                    currentProtocolMessage = disconnect;
                    writeToDevice(disconnect.getCommandData(), "8000");
                }
                break;
            case PROCESSING_PAIRED_RESULTS:
                // Ignored if a result was already reported, for example a refusal from
                // setPairingConfirm.
                reportPairedResult(PAIR_SUCCESS);
                handleProtocolWorkingflow(getNextWorkingflow());
                break;
            default:
                break;
        }
    }

    private void writeToDevice(byte[] content, String serialNumber) {
        // The frames are queued with the A5 confirm response type, and the queue is then started.
        byte[] frames = mDataPackageHandler.encodePackage(serialNumber, content, currentCmdVersion);
        addResponsePacketWithBytes(frames, IDeviceServiceProfiles.PEDOMETER_SERVICE_UUID_A5,
                IDeviceServiceProfiles.PEDOMETER_A5_WRITE_CHARACTERISTIC_UUID, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT,
                PacketProfile.PACKET_RESPONSE_COMMAND, ResponseType.RESPONSE_A5_DATA_CONFIRM);
        handleNextBluetoothGattEvent();
    }

    private void reportPairedResult(int code) {
        if (isPairedResultReported) {
            return;
        }
        isPairedResultReported = true;
        // Cancelling here keeps an expiring timeout from also disconnecting a pairing that already
        // has a result.
        cancelConnectionTimeout();
        if (getDeviceProcessListener() != null) {
            getDeviceProcessListener().onDevicePairedResult(mDeviceInfo, code);
        }
    }

    private static String serialOf(DeviceDataPackage dataPackage) {
        // Used when no package with a serial number has been received yet.
        return dataPackage == null ? "8000" : dataPackage.getPacketSerialNumber();
    }

    @Override
    protected void parseHandlerMessage(Message msg) {
    }

    @Override
    protected void postDeviceReconnectMessage() {
    }

    /**
     * A pairing that does not connect in time fails; there is no retry.
     */
    @Override
    protected void postConnectionTimeoutMessage() {
        // Once the auth response is written, an expiring timeout does nothing.
        if (DeviceConnectState.CONNECTED_SUCCESS != mDeviceConnectState) {
            reportPairedResult(PAIR_FAILURE);
            disconnect();
        }
    }

    @Override
    protected void postEnableCharacteristicTimeout(BluetoothGattMessage msg) {
        // A timed-out enable, disable or read is skipped by running the next queued GATT event; no
        // pairing result is reported.
        handleNextBluetoothGattEvent();
    }

    @Override
    protected void postDisableCharacteristicTimeout(BluetoothGattMessage msg) {
        handleNextBluetoothGattEvent();
    }

    @Override
    protected void postReadCharacteristicTimeout(BluetoothGattMessage msg) {
        handleNextBluetoothGattEvent();
    }
}
