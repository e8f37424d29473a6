/*
 * Static routing from the BLE SDK callbacks to a component listener. Each dispatch method checks
 * its listener and data for null, converts the SDK bean where needed, and calls the matching
 * listener method. Pedometer and LSA6 measurements share dispatchRecords, which unwraps a list and
 * hands each record to dispatchRecord. dispatchRecord picks the listener method by the record's
 * runtime class. Nothing is kept between calls.
 */
package com.calrovia.component.devicemanager.manager.convert;

import com.calrovia.ble.bean.AerobicRun12Data;
import com.calrovia.ble.bean.AerobicWalk6Data;
import com.calrovia.ble.bean.BPMeasureInfo;
import com.calrovia.ble.bean.BloodPressureData;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerData;
import com.calrovia.ble.bean.PedometerHealthWalking;
import com.calrovia.ble.bean.PedometerHeartRateData;
import com.calrovia.ble.bean.PedometerHeartRateStatisticsData;
import com.calrovia.ble.bean.PedometerMaf180AerobicRunData;
import com.calrovia.ble.bean.PedometerRunningCalorieData;
import com.calrovia.ble.bean.PedometerRunningStatus;
import com.calrovia.ble.bean.PedometerSleepData;
import com.calrovia.ble.bean.SportsModeData;
import com.calrovia.ble.bean.WeightData_A2;
import com.calrovia.ble.bean.WeightData_A3;
import com.calrovia.ble.bean.constant.DataSyncingState;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.component.devicemanager.bean.datareceive.HistoryDataNotify;
import com.calrovia.component.devicemanager.bean.datareceive.TrackMode;
import com.calrovia.component.devicemanager.callback.ConnectStateListener;
import com.calrovia.component.devicemanager.callback.DeviceDataListener;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;

import java.util.List;

/**
 * Turns what the BLE SDK hands DeviceDataCallback into the component's data beans
 * (ObjectConvertTools) and passes them to the listener. A null listener drops the data.
 */
public class ReceiveDispatcher {

    /**
     * The constructor is private because only the static methods are used.
     */
    private ReceiveDispatcher() {
    }

    public static void dispatchConnectState(DeviceConnectState state, String mac, ConnectStateListener listener) {
        // Unlike the other dispatchers, a null state is still passed on; only a null listener
        // stops it.
        if (listener != null) listener.onDeviceConnectStateChange(mac, state);
    }

    public static void dispatchDeviceInfo(LsDeviceInfo info) {
        // Device info only goes to the log, tagged with its device id; no listener is called.
        if (info != null) BleDeviceManager.getInstance().logDeviceManager("device info: " + info.getDeviceId());
    }

    /**
     * The packet profile and mac are not used; the record's own class decides which listener
     * method is called.
     */
    public static void dispatchPedometerMeasure(Object data, PacketProfile profile, String mac, DeviceDataListener listener) {
        dispatchRecords(data, listener);
    }

    /**
     * The type value is ignored; routing is the same as for pedometer measurements.
     */
    public static void dispatchLsa6Measure(Object data, int type, DeviceDataListener listener) {
        dispatchRecords(data, listener);
    }

    /**
     * Real-time heart rate goes to its own listener method together with the mac, while heart rate
     * inside history records reaches onReceiveHeartRateData without one.
     */
    public static void dispatchRealtimeMeasure(String mac, PedometerHeartRateData data, DeviceDataListener listener) {
        if (listener != null && data != null) {
            listener.onReceiveRealTimeHeartRateData(mac, ObjectConvertTools.toHeartRateData(data));
        }
    }

    public static void dispatchWeightA3(WeightData_A3 data, DeviceDataListener listener) {
        if (listener != null && data != null) listener.onReceiveWeightData(ObjectConvertTools.toWeightDataFromA3(data));
    }

    /**
     * A2 and A3 scale data use different converters but reach the same onReceiveWeightData.
     */
    public static void dispatchWeightA2(WeightData_A2 data, DeviceDataListener listener) {
        if (listener != null && data != null) listener.onReceiveWeightData(ObjectConvertTools.toWeightDataFromA2(data));
    }

    public static void dispatchSportsMode(SportsModeData data, DeviceDataListener listener) {
        if (listener == null || data == null) return;
        // The track mode is built here from the device id and sports type instead of through
        // ObjectConvertTools.
        TrackMode mode = new TrackMode();
        mode.setDeviceId(data.getDeviceId());
        mode.setMode(data.getSportsType());
        listener.onReceiveTrackMode(mode);
    }

    public static void dispatchHistoryData(String mac, DataSyncingState state, DeviceDataListener listener, int progress) {
        if (listener == null || state == null) return;
        // The SDK state is mapped by constant name, so each DataSyncingState constant needs a
        // HistoryDataState constant with the same name. Otherwise valueOf throws
        // IllegalArgumentException.
        listener.onReceiveHistoryDataNotify(new HistoryDataNotify(mac, HistoryDataNotify.HistoryDataState.valueOf(state.name()), progress));
    }

    public static void dispatchBloodPressure(BloodPressureData data, DeviceDataListener listener) {
        // Blood pressure data is passed on unconverted.
        if (listener != null && data != null) listener.onReceiveBloodPressureData(data);
    }

    public static void dispatchBloodPressureInfo(BPMeasureInfo info, DeviceDataListener listener) {
        // The measure info reaches the same-named listener method as the blood pressure data, also
        // unconverted.
        if (listener != null && info != null) listener.onReceiveBloodPressureData(info);
    }

    /**
     * The SDK hands one record or a list of them; each is dispatched by its kind.
     */
    private static void dispatchRecords(Object data, DeviceDataListener listener) {
        // A null listener or null data ends here, so dispatchRecord never sees a null listener.
        if (listener == null || data == null) return;
        // List records reach the listener in the SDK's order, and an empty list calls nothing. A
        // null item falls through every branch of dispatchRecord without any call.
        if (data instanceof List) {
            for (Object item : (List<?>) data) {
                dispatchRecord(item, listener);
            }
        } else {
            dispatchRecord(data, listener);
        }
    }

    private static void dispatchRecord(Object item, DeviceDataListener listener) {
        // The first matching instanceof wins, so the order of these branches decides which
        // listener method a record of a subclass reaches.
        if (item instanceof PedometerData) {
            listener.onReceiveWalkingData(ObjectConvertTools.toWalkingData((PedometerData) item));
        } else if (item instanceof PedometerSleepData) {
            listener.onReceiveSleepingData(ObjectConvertTools.toSleepingData((PedometerSleepData) item));
        } else if (item instanceof PedometerHeartRateData) {
            listener.onReceiveHeartRateData(ObjectConvertTools.toHeartRateData((PedometerHeartRateData) item));
        } else if (item instanceof com.calrovia.ble.bean.SwimmingData) {
            listener.onReceiveSwimmingData(ObjectConvertTools.toSwimmingData((com.calrovia.ble.bean.SwimmingData) item));
        } else if (item instanceof PedometerRunningStatus) {
            listener.onReceiveRunningData(ObjectConvertTools.toRunningData((PedometerRunningStatus) item));
        } else if (item instanceof PedometerHealthWalking) {
            listener.onReceiveHealthWalking(ObjectConvertTools.toHealthWalkingData((PedometerHealthWalking) item));
        } else if (item instanceof PedometerRunningCalorieData) {
            listener.onReceiveRunningCaloriesData(ObjectConvertTools.toRunningCalorieData((PedometerRunningCalorieData) item));
        } else if (item instanceof PedometerHeartRateStatisticsData) {
            listener.onReceiveHRSectionStatisticData(ObjectConvertTools.toHRSectionStatisticData((PedometerHeartRateStatisticsData) item));
        } else if (item instanceof PedometerMaf180AerobicRunData) {
            // MAF180 aerobic runs reach onReceiveRunningData, the same method as running-status
            // records, through their own converter.
            listener.onReceiveRunningData(ObjectConvertTools.toMaf180AerobicRunData((PedometerMaf180AerobicRunData) item));
        } else if (item instanceof AerobicRun12Data) {
            // Run12 and Walk6 records both reach onReceiveAerobicData, each through its own
            // converter.
            listener.onReceiveAerobicData(ObjectConvertTools.toAerobicDataFromRun12((AerobicRun12Data) item));
        } else if (item instanceof AerobicWalk6Data) {
            listener.onReceiveAerobicData(ObjectConvertTools.toAerobicDataFromWalk6((AerobicWalk6Data) item));
        } else if (item instanceof com.calrovia.ble.bean.GamingData) {
            listener.onReceiveGamingData(ObjectConvertTools.toGamingData((com.calrovia.ble.bean.GamingData) item));
        } else if (item instanceof com.calrovia.ble.bean.CyclingData) {
            listener.onReceiveCyclingData(ObjectConvertTools.toCyclingData((com.calrovia.ble.bean.CyclingData) item));
        } else if (item instanceof com.calrovia.ble.bean.BodyBuildingData) {
            listener.onReceiveBodyBuildingData(ObjectConvertTools.toBodyBuildingData((com.calrovia.ble.bean.BodyBuildingData) item));
        } else if (item instanceof com.calrovia.ble.bean.BasketballData) {
            listener.onReceiveBasketballData(ObjectConvertTools.toBasketballData((com.calrovia.ble.bean.BasketballData) item));
        } else if (item instanceof com.calrovia.ble.bean.FootballData) {
            listener.onReceiveFootballData(ObjectConvertTools.toFootballData((com.calrovia.ble.bean.FootballData) item));
        } else if (item instanceof com.calrovia.ble.bean.BadmintonData) {
            listener.onReceiveBadmintonData(ObjectConvertTools.toBadmintonData((com.calrovia.ble.bean.BadmintonData) item));
        } else if (item instanceof com.calrovia.ble.bean.VolleyballData) {
            listener.onReceiveVolleyballData(ObjectConvertTools.toVolleyballData((com.calrovia.ble.bean.VolleyballData) item));
        } else if (item instanceof com.calrovia.ble.bean.PingPongData) {
            listener.onReceivePingPongData(ObjectConvertTools.toPingPongData((com.calrovia.ble.bean.PingPongData) item));
        } else if (item instanceof com.calrovia.ble.bean.YogaData) {
            listener.onReceiveYogaData(ObjectConvertTools.toYogaData((com.calrovia.ble.bean.YogaData) item));
        } else if (item != null) {
            // A record of any other class is only logged by its simple class name.
            BleDeviceManager.getInstance().logDeviceManager("unhandled record: " + item.getClass().getSimpleName());
        }
    }
}
