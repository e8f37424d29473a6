/*
 * Forwards connection-flow steps and received BLE data to a single registered listener held by a
 * process-wide instance. Events are dropped without notice while no listener is set. The map form
 * of connectFlowChange stamps one shared time on every device in the map that is not yet
 * connected.
 */
package com.calrovia.ble;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.business.sync.DeviceSyncCentre;
import com.calrovia.logger.Logger;

import java.util.Map;
import java.util.Set;

public class LsBleConnectFlowManager {

    private static LsBleConnectFlowManager manager;
    private LsBleConnectListener listener;

    private LsBleConnectFlowManager() {

    }

    public static LsBleConnectFlowManager getInstance() {
        if (manager == null) {

            synchronized (LsBleConnectFlowManager.class) {
                if (manager == null) {
                    manager = new LsBleConnectFlowManager();
                }
            }
        }
        return manager;
    }

    /**
     * 功能描述 : 注册监听器
     *
     * @param observer 监听器.
     */
    public void setListener(LsBleConnectListener observer) {
        // Replaces any earlier listener; passing null turns forwarding off.
        listener = observer;
    }

    public void connectFlowChange(String macAddress, String flowTag, long changeTime) {
        if (listener == null)
            return;
        Logger.info("CONNECT_FLOW_CHANGE", macAddress, changeTime, flowTag);
        listener.onConnectFlowChange(macAddress, flowTag, changeTime);
    }

    public void connectFlowChange(final Map<String, LsDeviceInfo> measureDeviceMap, String flowTag) {
        if (listener == null || measureDeviceMap == null || measureDeviceMap.size() <= 0) {
            Logger.info("CONNECT_FLOW_CHANGE", "measure device map is null");
            return;
        }
        Logger.info("CONNECT_FLOW_CHANGE", "measure device map:", measureDeviceMap);
        // The time is taken once, so every device in this batch reports the same change time.
        long changeTime = System.currentTimeMillis();
        Set<String> macSet = measureDeviceMap.keySet();
        // An exception anywhere in the loop ends it and is only logged, so devices not yet reached
        // get no event.
        try {
            for (String macKey : macSet) {
                String macAddress = measureDeviceMap.get(macKey).getMacAddress();
                // Devices that are already connected get no event; the MAC is checked in the form
                // stored in the device info.
                if (DeviceSyncCentre.getInstance().checkConnectState(macAddress) == DeviceConnectState.CONNECTED_SUCCESS) {
                    continue;
                }
                Logger.info("CONNECT_FLOW_CHANGE", macAddress, changeTime, flowTag);
                listener.onConnectFlowChange(macAddress, flowTag, changeTime);
            }
        } catch (Exception e) {
            Logger.info("measure device map has change");
        }
    }

    /**
     * Unlike connectFlowChange, this forwards the event without logging it.
     */
    public void onReceiverBleData(String macAddress, String pushInfoTag, long changeTime) {
        if (listener == null)
            return;
        listener.onReceiverBleData(macAddress, pushInfoTag, changeTime);
    }

}
