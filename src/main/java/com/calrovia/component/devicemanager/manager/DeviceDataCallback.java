/*
 * Receives the BLE layer's callbacks and passes each one on to ReceiveDispatcher together with
 * whichever listener is set at the time. Connection changes go with connectListener, and
 * measurement, realtime, sports-mode, history and blood pressure data go with measureListener. A
 * device-info event is also dispatched, and for most device types it then pushes settings back to
 * the device: a pending weather report once, the phone GPS status, message filters and swimming
 * pool length. A unit change reported on the A6 scale profile is mapped to an integer code and
 * stored through SyncManager. Both listeners come from setters, so callbacks that arrive before a
 * setter runs pass whatever value the field holds, possibly null.
 */
package com.calrovia.component.devicemanager.manager;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.calrovia.ble.LsBleManager;
import com.calrovia.ble.OnSettingListener;
import com.calrovia.ble.ReceiveDataCallback;
import com.calrovia.ble.bean.AppMessage;
import com.calrovia.ble.bean.BPMeasureInfo;
import com.calrovia.ble.bean.BloodPressureData;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerHeartRateData;
import com.calrovia.ble.bean.PedometerSwimmingInfo;
import com.calrovia.ble.bean.SportsModeData;
import com.calrovia.ble.bean.WeightData_A2;
import com.calrovia.ble.bean.WeightData_A3;
import com.calrovia.ble.bean.WeightScaleUnit;
import com.calrovia.ble.bean.constant.DataSyncingState;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.component.devicemanager.bean.devicesetting.DeviceUnitCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.LSESwimmingInfoCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.MessageReminderCfg;
import com.calrovia.component.devicemanager.callback.ConnectStateListener;
import com.calrovia.component.devicemanager.callback.DeviceDataListener;
import com.calrovia.component.devicemanager.constant.DeviceSettingType;
import com.calrovia.component.devicemanager.constant.LSEMsgReminderAlertType;
import com.calrovia.component.devicemanager.manager.convert.ObjectConvertTools;
import com.calrovia.component.devicemanager.manager.convert.ReceiveDispatcher;

public class DeviceDataCallback extends ReceiveDataCallback {

    /**
     * Receives connection-state changes; replaced whenever setConnectListener is called.
     */
    private ConnectStateListener connectListener;

    /**
     * Shared by every measurement callback below; readable through getMeasureListener.
     */
    private DeviceDataListener measureListener;

    @Override
    public void onDeviceConnectStateChange(DeviceConnectState state, String device) {
        Log.e("sky-test", "onDeviceManager callback >> mac=" + device + "   >>连接状态改变:" + state);
        ReceiveDispatcher.dispatchConnectState(state, device, connectListener);
    }

    @Override
    public void onReceiveDeviceInfo(LsDeviceInfo lsDeviceInfo) {
        // Runs the base handler first, before the info is logged and dispatched.
        super.onReceiveDeviceInfo(lsDeviceInfo);
        if (null != lsDeviceInfo) {
            ObjectConvertTools.logReceivedData(lsDeviceInfo);
        } else {
            BleDeviceManager.getInstance().logDeviceManager("onReceiveDeviceInfo :null");
        }
        ReceiveDispatcher.dispatchDeviceInfo(lsDeviceInfo);
        // Runs after the dispatch, so info for these devices is still delivered but no settings
        // are pushed back; a null info ends here too.
        if (lsDeviceInfo == null || lsDeviceInfo.getDeviceType().contains("02")) {
            return;
        }

        // push the pending weather once, then clear the flag
        if (DeviceSettingController.weatherResendNeeded) {
            // The OnSettingListener overrides nothing, so the outcome is ignored, and the flag is
            // cleared once the request is issued whether or not it later succeeds.
            LsBleManager.getInstance().updatePedometerWeather(lsDeviceInfo.getMacAddress(),
                    ObjectConvertTools.toPedometerWeather(DeviceSettingController.pendingWeather), new OnSettingListener() {});
            DeviceSettingController.weatherResendNeeded = false;
        }
        // Sent on every device-info event and not tied to a MAC address.
        LsBleManager.getInstance().updatePhoneGpsStatus(BleDeviceManager.getInstance().isGpsEnabled());
        String mDeviceId = lsDeviceInfo.getDeviceId();
        // An empty id skips only the message filters; the swimming-info check below still runs
        // with that id.
        if (!TextUtils.isEmpty(mDeviceId)) {
            boolean msgReminder = BleDeviceManager.getInstance().isDeviceSettingEnabled(mDeviceId, DeviceSettingType.MESSAGE);
            if (msgReminder) {
                String mDeviceMac = lsDeviceInfo.getMacAddress();
                boolean isWristBand = BleDeviceManager.getInstance().isWristBand(mDeviceId);
                // Both branches apply every default reminder type with its stored enabled state.
                if (isWristBand) {
                    for (LSEMsgReminderAlertType type : MessageReminderCfg.defaultMsgReminders) {
                        updateMessageFilter(mDeviceMac, type, DeviceSettingReader.isMessageReminderEnabled(mDeviceId, type));
                    }
                } else {
                    for (LSEMsgReminderAlertType type : MessageReminderCfg.defaultMsgReminders) {
                        updateMessageFilter(mDeviceMac, type, DeviceSettingReader.isMessageReminderEnabled(mDeviceId, type));
                    }
                    // Non-wristband devices get LINE enabled unconditionally, even if the stored
                    // setting for LINE says otherwise.
                    updateMessageFilter(mDeviceMac, LSEMsgReminderAlertType.LINE, true);
                }
            }
        }

        // Read through DeviceSettingReader, whereas the message check above goes through
        // BleDeviceManager.
        boolean useSwimmingInfo = DeviceSettingReader.isDeviceSettingEnabled(mDeviceId, DeviceSettingType.SWIMMING_INFO);
        if (useSwimmingInfo) {
            LSESwimmingInfoCfg cfg = BleDeviceManager.getInstance().getSwimmingInfoCfg(lsDeviceInfo.getDeviceId());
            updateSwimmingInfo(lsDeviceInfo.getMacAddress(), cfg);
        }
    }

    /**
     * Expects a non-null cfg, because getPoolLength is called on it directly. Only the pool length
     * is copied, and the result is only logged.
     */
    private void updateSwimmingInfo(String mac, LSESwimmingInfoCfg cfg) {
        PedometerSwimmingInfo args = new PedometerSwimmingInfo();
        args.setPoolLength(cfg.getPoolLength());
        LsBleManager.getInstance().updatePedometerSwimmingInfo(mac, args, new OnSettingListener() {
            @Override
            public void onFailure(int errorCode) {
                Log.e("DM", "SET SWIMMING INFO FAIL ");
            }

            @Override
            public void onSuccess(String mac) {
                Log.e("DM", "SET SWIMMING INFO SUCCESS ");
            }
        });
    }

    /**
     * Converts the component's reminder type to the BLE message type and sends a filter for that
     * single app type to the given MAC address.
     */
    private void updateMessageFilter(String mac, LSEMsgReminderAlertType type, boolean enable) {
        AppMessage appMessage = new AppMessage(ObjectConvertTools.toMessageType(type));
        LsBleManager.getInstance().setAppMessageFilter(mac, enable, appMessage);
    }

    @Override
    public void onReceivePedometerMeasureData(Object o, PacketProfile packetProfile, String s) {
        ReceiveDispatcher.dispatchPedometerMeasure(o, packetProfile, s, measureListener);
    }

    @Override
    public void onReceiveLsa6PedometerMeasureData(Object o, int i) {
        ReceiveDispatcher.dispatchLsa6Measure(o, i, measureListener);
    }

    @Override
    public void onReceiveRealtimeMeasureData(String mac, Object obj) {
        // Only heart-rate readings are forwarded; any other realtime object is dropped silently.
        if (obj instanceof PedometerHeartRateData) {
            ReceiveDispatcher.dispatchRealtimeMeasure(mac, (PedometerHeartRateData) obj, measureListener);
        }
    }

    @Override
    public void onReceiveWeightData_A3(WeightData_A3 data) {
        ReceiveDispatcher.dispatchWeightA3(data, measureListener);
    }

    @Override
    public void onReceiveWeightDta_A2(WeightData_A2 data) {
        ReceiveDispatcher.dispatchWeightA2(data, measureListener);
    }

    @Override
    public void onPedometerSportsModeNotify(String device, SportsModeData data) {
        // The device address is not forwarded; only the data reaches the dispatcher.
        ReceiveDispatcher.dispatchSportsMode(data, measureListener);
    }

    @Override
    public void onHistoryDataNotify(String device, DataSyncingState state, int code) {
        // The dispatcher takes the listener before the code, unlike the callback's parameter
        // order.
        ReceiveDispatcher.dispatchHistoryData(device, state, measureListener, code);
    }

    @Override
    public void onReceiveBloodPressureData(BloodPressureData bloodPressureData) {
        ReceiveDispatcher.dispatchBloodPressure(bloodPressureData, measureListener);
    }

    @Override
    public void onReceiveBloodPressureData(BPMeasureInfo bpMeasureInfo) {
        ReceiveDispatcher.dispatchBloodPressureInfo(bpMeasureInfo, measureListener);

    }

    /**
     * Can be called at any time; later connection events use the new listener.
     */
    public void setConnectListener(ConnectStateListener connectListener) {
        this.connectListener = connectListener;
    }

    @Override
    public void onWeightScaleInfoUpdate(Object object, PacketProfile type, String weightAddress) {
        // Only the A6 unit packet is acted on, and its object is cast to WeightScaleUnit; other
        // profiles are ignored.
        switch (type) {
            case RECEIVE_UNIT_TO_WEIGHT_FOR_A6:
                updateDeviceUnit((WeightScaleUnit) object);
                break;
        }
    }

    public DeviceDataListener getMeasureListener() {
        return measureListener;
    }

    /**
     * Later measurement callbacks read this field at call time, so the new listener takes effect
     * at once.
     */
    public void setMeasureListener(DeviceDataListener measureListener) {
        this.measureListener = measureListener;
    }

    private void updateDeviceUnit(WeightScaleUnit weightScaleUnit) {
        // Any unit not matched below keeps code 1. For example, UNIT_LB sets 3, so the stored
        // config serializes to JSON with unit 3.
        int unitVal = 1;
        switch (weightScaleUnit.getUnit()) {
            case UNIT_JIN: {
                unitVal = 2;
                break;
            }
            case UNIT_LB: {
                unitVal = 3;
                break;
            }
            case UNIT_ST: {
                unitVal = 6;
                break;
            }
        }
        DeviceUnitCfg cfg = new DeviceUnitCfg();
        cfg.setUnit(unitVal);
        // Saved as fastjson text, keyed by the scale's device id and the DeviceUnitCfg class.
        SyncManager.updateDeviceSettingUnique(weightScaleUnit.getDeviceId(), DeviceUnitCfg.class, JSON.toJSONString(cfg));
    }
}
