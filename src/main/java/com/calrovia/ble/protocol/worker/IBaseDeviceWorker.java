/*
 * Contract for a worker that owns one device connection. A caller registers a business listener
 * and then starts a connection with a MAC address and a queue of protocol messages. It later
 * disconnects or clears the worker's handler, and can read the connection, upgrade and
 * characteristic state and the device at any time.
 */
package com.calrovia.ble.protocol.worker;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.ble.business.BusinessCentreStatus;
import com.calrovia.ble.business.IDeviceBusinessListener;
import com.calrovia.ble.protocol.stack.ProtocolMessage;

import java.util.Queue;

/**
 * A worker that connects one device and runs a protocol stack on it (pair, sync, upgrade ...).
 */
public interface IBaseDeviceWorker {

    void registerDeviceCentreCallback(IDeviceBusinessListener listener);

    void connectDevice(String macAddress, Queue<ProtocolMessage> protocolStack, BusinessCentreStatus status);

    void disconnect();

    /**
     * Both workers in this package call this at the start of disconnect(), before they touch the
     * connection state.
     */
    void clearWorkerHandler();

    DeviceConnectState getDeviceConnectState();

    DeviceUpgradeStatus getUpgradeStatus();

    CharacteristicStatus getCharacteristicStatus();

    LsDeviceInfo getCurrentDevice();

    boolean isAbnormalDisconnect();
}
