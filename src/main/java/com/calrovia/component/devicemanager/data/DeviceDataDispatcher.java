/*
 * Routes data that arrives from devices to storage and then on to a single outer listener. The
 * device layer is given the fixed listener from getInternalListener. Weight readings are checked
 * and, if valid, passed to WeightDataManager, and sleep data goes to SleepDataManager; neither is
 * forwarded. Sport sessions, sport heart-rate and running-calorie records are saved through
 * SportDataStore, and the saved row's id is copied onto the data before forwarding. Every other
 * event is forwarded unchanged to the listener set by setListener, or dropped if none is set.
 */
package com.calrovia.component.devicemanager.data;

import com.calrovia.ble.bean.BPMeasureInfo;
import com.calrovia.ble.bean.BloodPressureData;
import com.calrovia.ble.bean.PedometerEcgData;
import com.calrovia.ble.bean.PedometerEcgStatus;
import com.calrovia.ble.bean.PedometerEcgSummaryData;
import com.calrovia.ble.bean.PedometerPpgData;
import com.calrovia.component.devicemanager.callback.DeviceDataListener;
import com.calrovia.component.devicemanager.bean.datareceive.AerobicData;
import com.calrovia.component.devicemanager.bean.datareceive.BadmintonData;
import com.calrovia.component.devicemanager.bean.datareceive.BasketballData;
import com.calrovia.component.devicemanager.bean.datareceive.BodyBuildingData;
import com.calrovia.component.devicemanager.bean.datareceive.CyclingData;
import com.calrovia.component.devicemanager.bean.datareceive.FootballData;
import com.calrovia.component.devicemanager.bean.datareceive.GamingData;
import com.calrovia.component.devicemanager.bean.datareceive.HRSectionStatisticData;
import com.calrovia.component.devicemanager.bean.datareceive.HealthWalkingData;
import com.calrovia.component.devicemanager.bean.datareceive.HeartRateData;
import com.calrovia.component.devicemanager.bean.datareceive.HistoryDataNotify;
import com.calrovia.component.devicemanager.bean.datareceive.IndoorRunningData;
import com.calrovia.component.devicemanager.bean.datareceive.MeasureData;
import com.calrovia.component.devicemanager.bean.datareceive.PingPongData;
import com.calrovia.component.devicemanager.bean.datareceive.RunningCalorieData;
import com.calrovia.component.devicemanager.bean.datareceive.RunningData;
import com.calrovia.component.devicemanager.bean.datareceive.SleepingData;
import com.calrovia.component.devicemanager.bean.datareceive.SportHeartRateData;
import com.calrovia.component.devicemanager.bean.datareceive.SportsData;
import com.calrovia.component.devicemanager.bean.datareceive.SwimmingData;
import com.calrovia.component.devicemanager.bean.datareceive.TrackMode;
import com.calrovia.component.devicemanager.bean.datareceive.VolleyballData;
import com.calrovia.component.devicemanager.bean.datareceive.WalkingData;
import com.calrovia.component.devicemanager.bean.datareceive.WeightData;
import com.calrovia.component.devicemanager.bean.datareceive.YogaData;
import com.calrovia.component.devicemanager.data.sport2.SportDataStore;
import com.calrovia.component.devicemanager.data.sport.CalorieEntity;
import com.calrovia.component.devicemanager.data.sport.HeartRateEntity;
import com.calrovia.component.devicemanager.data.sport.SportEntity;
import com.calrovia.component.devicemanager.data.sleep.SleepDataManager;
import com.calrovia.component.devicemanager.data.sleep.SleepDataOperations;
import com.calrovia.component.devicemanager.data.weight.WeightDataManager;
import com.calrovia.component.devicemanager.data.weight.WeightDataStore;
import com.calrovia.component.devicemanager.database.entity.DeviceStatus;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;

public class DeviceDataDispatcher {

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile DeviceDataDispatcher instance;

    /**
     * The one outer listener; setListener replaces it rather than adding to it. Each callback
     * reads it at call time, so while it is null the data is still stored but nothing is
     * forwarded.
     */
    private DeviceDataListener listener;

    /**
     * Created once per dispatcher and returned as the same object by every getInternalListener
     * call. Its methods run on whatever thread the device layer calls them on.
     */
    private DeviceDataListener internalListener = new DeviceDataListener() {
        @Override
        public void onReceiveWeightData(WeightData weightData) {
            // A rejected reading is only logged; it is neither stored nor forwarded.
            if (isIllegalWeightData(weightData)) {
                BleDeviceManager.getInstance().logDeviceManager("illegal WeightData::" + weightData);
                return;
            }
            // Weight data stops here. The outer listener is never told, so readers get it through
            // getWeightDataStore.
            WeightDataManager.getInstance().addBleWeightData(weightData);
        }

        @Override
        public void onReceiveSleepingData(SleepingData sleepingData) {
            // Sleep data is stored only, never forwarded, and is read back through
            // getSleepDataStore.
            SleepDataManager.getInstance().addBleSleepingData(sleepingData);
        }

        @Override
        public void onReceiveSleepingResultData(SleepingData.SleepResult sleepingDataResult) {
            // The result object goes to the same manager as raw sleeping data, through another
            // addBleSleepingData overload.
            SleepDataManager.getInstance().addBleSleepingData(sleepingDataResult);
        }


        @Override
        public void onReceiveRunningData(RunningData runningData) {
            // Save first, then forward. The save happens even with no listener set. If
            // saveSportData returns null, the listener is not told. The stored row's id is written
            // back onto the data so the listener can refer to that row.
            SportEntity entity = SportDataStore.getInstance().saveSportData(runningData);
            if (listener != null && entity != null) {
                runningData.setDbId(entity.getDbId());
                listener.onReceiveRunningData(runningData);
            }

        }

        @Override
        public void onReceiveIndoorRunningData(IndoorRunningData indoorRunningData) {
            // Same save-then-forward rule as running data. A failed save means no callback.
            SportEntity entity = SportDataStore.getInstance().saveSportData(indoorRunningData);
            if (listener != null && entity != null) {
                indoorRunningData.setDbId(entity.getDbId());
                listener.onReceiveIndoorRunningData(indoorRunningData);
            }

        }

        @Override
        public void onReceiveHealthWalking(HealthWalkingData data) {
            // Health walking goes through the same saveSportData path as the other sport types.
            SportEntity entity = SportDataStore.getInstance().saveSportData(data);
            if (listener != null && entity != null) {
                data.setDbId(entity.getDbId());
                listener.onReceiveHealthWalking(data);
            }
        }

        @Override
        public void onReceiveSwimmingData(SwimmingData data) {
            // Same save-then-forward rule. Swimming shares saveSportData with the other sport
            // types.
            SportEntity entity = SportDataStore.getInstance().saveSportData(data);
            if (listener != null && entity != null) {
                data.setDbId(entity.getDbId());
                listener.onReceiveSwimmingData(data);
            }
        }


        @Override
        public void onReceiveWalkingData(WalkingData data) {
            // Walking data is not stored here. It is forwarded as received, and the mobile variant
            // below is handled the same way.
            if (listener != null) {
                listener.onReceiveWalkingData(data);
            }
        }

        @Override
        public void onReceiveWalkingDataFromMobile(WalkingData walkingData) {
            if (listener != null) {
                listener.onReceiveWalkingDataFromMobile(walkingData);
            }
        }

        @Override
        public void onReceiveHeartRateData(HeartRateData heartRateData) {
            if (listener != null) {
                listener.onReceiveHeartRateData(heartRateData);
            }
        }

        @Override
        public void onReceiveSportHeartRateData(SportHeartRateData heartRateData) {
            // Sport heart-rate is saved through its own saveHeartRateData call, so its dbId is a
            // heart-rate row id, not a sport row id.
            HeartRateEntity entity = SportDataStore.getInstance().saveHeartRateData(heartRateData);
            if (listener != null && entity != null) {
                heartRateData.setDbId(entity.getDbId());
                listener.onReceiveSportHeartRateData(heartRateData);
            }
        }

        @Override
        public void onReceiveRealTimeHeartRateData(String deviceId, HeartRateData data) {
            // Unlike the other pass-throughs, a null reading is dropped here instead of being
            // forwarded.
            if (listener != null && data != null) {
                listener.onReceiveRealTimeHeartRateData(deviceId, data);
            }
        }

        @Override
        public void onDeviceStatusChange(DeviceStatus status) {
            // The status change is passed through without being recorded.
            if (listener != null) {
                listener.onDeviceStatusChange(status);
            }
        }

        @Override
        public void onReceiveRunningCaloriesData(RunningCalorieData runningCalorieData) {
            // Calories are saved through saveCalorieData, so the copied dbId refers to a calorie
            // row.
            CalorieEntity entity = SportDataStore.getInstance().saveCalorieData(runningCalorieData);
            if (listener != null && entity != null) {
                runningCalorieData.setDbId(entity.getDbId());
                listener.onReceiveRunningCaloriesData(runningCalorieData);
            }
        }

        // Heart-rate section statistics and track mode are forwarded without storage.
        @Override
        public void onReceiveHRSectionStatisticData(HRSectionStatisticData data) {
            if (listener != null) {
                listener.onReceiveHRSectionStatisticData(data);
            }
        }

        @Override
        public void onReceiveTrackMode(TrackMode trackMode) {
            if (listener != null) {
                listener.onReceiveTrackMode(trackMode);
            }
        }

        @Override
        public void onReceiveAerobicStartGps(int seconds) {
            // The seconds value is passed on unchanged, and the start-run callback below does the
            // same.
            if (listener != null) {
                listener.onReceiveAerobicStartGps(seconds);
            }
        }

        @Override
        public void onReceiveAerobicStartGpsFail() {
            if (listener != null) {
                listener.onReceiveAerobicStartGpsFail();
            }
        }

        @Override
        public void onReceiveAerobicStartRun(int seconds) {
            if (listener != null) {
                listener.onReceiveAerobicStartRun(seconds);
            }
        }

        @Override
        public void onReceiveAerobicEnd() {
            // The aerobic end, data and history-notify events are all pass-throughs, with no
            // saving or validation.
            if (listener != null) {
                listener.onReceiveAerobicEnd();
            }
        }

        @Override
        public void onReceiveAerobicData(AerobicData aerobicData) {
            if (listener != null) {
                listener.onReceiveAerobicData(aerobicData);
            }
        }

        @Override
        public void onReceiveHistoryDataNotify(HistoryDataNotify historyDataNotify) {
            if (listener != null) {
                listener.onReceiveHistoryDataNotify(historyDataNotify);
            }
        }

        @Override
        public void onReceiveCyclingData(CyclingData data) {
            // From here through gaming, each sport type uses the same save-then-forward rule as
            // running data.
            SportEntity entity = SportDataStore.getInstance().saveSportData(data);
            if (listener != null && entity != null) {
                data.setDbId(entity.getDbId());
                listener.onReceiveCyclingData(data);
            }
        }

        @Override
        public void onReceiveBodyBuildingData(BodyBuildingData data) {
            SportEntity entity = SportDataStore.getInstance().saveSportData(data);
            if (listener != null && entity != null) {
                data.setDbId(entity.getDbId());
                listener.onReceiveBodyBuildingData(data);
            }
        }

        @Override
        public void onReceiveBasketballData(BasketballData data) {
            SportEntity entity = SportDataStore.getInstance().saveSportData(data);
            if (listener != null && entity != null) {
                data.setDbId(entity.getDbId());
                listener.onReceiveBasketballData(data);
            }
        }

        @Override
        public void onReceiveFootballData(FootballData data) {
            SportEntity entity = SportDataStore.getInstance().saveSportData(data);
            if (listener != null && entity != null) {
                data.setDbId(entity.getDbId());
                listener.onReceiveFootballData(data);
            }
        }


        @Override
        public void onReceiveBadmintonData(BadmintonData data) {
            SportEntity entity = SportDataStore.getInstance().saveSportData(data);
            if (listener != null && entity != null) {
                data.setDbId(entity.getDbId());
                listener.onReceiveBadmintonData(data);
            }
        }

        @Override
        public void onReceiveVolleyballData(VolleyballData data) {
            SportEntity entity = SportDataStore.getInstance().saveSportData(data);
            if (listener != null && entity != null) {
                data.setDbId(entity.getDbId());
                listener.onReceiveVolleyballData(data);
            }
        }

        @Override
        public void onReceivePingPongData(PingPongData data) {
            SportEntity entity = SportDataStore.getInstance().saveSportData(data);
            if (listener != null && entity != null) {
                data.setDbId(entity.getDbId());
                listener.onReceivePingPongData(data);
            }
        }

        @Override
        public void onReceiveYogaData(YogaData data) {
            SportEntity entity = SportDataStore.getInstance().saveSportData(data);
            if (listener != null && entity != null) {
                data.setDbId(entity.getDbId());
                listener.onReceiveYogaData(data);
            }
        }

        @Override
        public void onReceiveGamingData(GamingData data) {
            // Gaming data is saved as a sport record through saveSportData like the others.
            SportEntity entity = SportDataStore.getInstance().saveSportData(data);
            if (listener != null && entity != null) {
                data.setDbId(entity.getDbId());
                listener.onReceiveGamingData(data);
            }
        }


        @Override
        public void onReceiveWatchGps(Object data) {
            // The GPS payload is typed Object and is forwarded without being inspected.
            if (listener != null) {
                listener.onReceiveWatchGps(data);
            }
        }

        @Override
        public void onReceiveWatchEcg(PedometerEcgData pedometerEcgData) {
            // None of the ECG callbacks store anything; they are forwarded only.
            if (listener != null) {
                listener.onReceiveWatchEcg(pedometerEcgData);
            }
        }

        @Override
        public void onReceiveWatchSummaryEcg(PedometerEcgSummaryData pedometerEcgSummaryData) {
            if (listener != null) {
                listener.onReceiveWatchSummaryEcg(pedometerEcgSummaryData);
            }
        }

        @Override
        public void onReceiveSportsData(SportsData data) {
            // The general sports data also goes through saveSportData and follows the same
            // save-then-forward rule.
            SportEntity entity = SportDataStore.getInstance().saveSportData(data);
            if (listener != null && entity != null) {
                data.setDbId(entity.getDbId());
                listener.onReceiveSportsData(data);
            }
        }

        @Override
        public void onReceiveBloodPressureData(BloodPressureData data) {
            // Both blood-pressure overloads are forwarded only and never stored, and neither
            // checks its argument for null.
            if (listener != null) {
                listener.onReceiveBloodPressureData(data);
            }
        }

        @Override
        public void onReceiveBloodPressureData(BPMeasureInfo bpMeasureInfo) {
            if (listener != null) {
                listener.onReceiveBloodPressureData(bpMeasureInfo);
            }
        }

        @Override
        public void onReceiveWatchEcgRealtimeStatus(PedometerEcgStatus pedometerEcgStatus) {
            // The real-time ECG status, ECG samples and PPG callbacks are pure pass-throughs to
            // the outer listener.
            if (listener != null) {
                listener.onReceiveWatchEcgRealtimeStatus(pedometerEcgStatus);
            }
        }

        @Override
        public void onReceiveWatchRealtimeEcg(PedometerEcgData pedometerEcgData) {
            if (listener != null) {
                listener.onReceiveWatchRealtimeEcg(pedometerEcgData);
            }
        }

        @Override
        public void onReceiveWatchPpgData(PedometerPpgData pedometerPpgData) {
            if (listener != null) {
                listener.onReceiveWatchPpgData(pedometerPpgData);
            }
        }
    };

    /**
     * Private, so getInstance is the only way to obtain a dispatcher.
     */
    private DeviceDataDispatcher() {
    }

    public static DeviceDataDispatcher getInstance() {
        if (instance == null) {
            synchronized (DeviceDataDispatcher.class) {
                if (instance == null) {
                    instance = new DeviceDataDispatcher();
                }
            }
        }
        return instance;
    }

    //======================== Public method ================================

    public WeightDataStore getWeightDataStore() {
        // Returns the WeightDataManager singleton as its store interface, so reads go to the same
        // manager that received the validated weight data above.
        return WeightDataManager.getInstance();
    }

    public SleepDataOperations getSleepDataStore() {
        // Likewise returns the SleepDataManager singleton that the sleep callbacks write into.
        return SleepDataManager.getInstance();
    }

    public void setListener(DeviceDataListener listener) {
        // Passing null turns off forwarding, but storage of sport, weight and sleep data
        // continues.
        this.listener = listener;
    }

    public DeviceDataListener getInternalListener() {
        // This is the object to register with the device layer. The outer listener is not meant to
        // be registered there directly, or the storage steps would be skipped.
        return internalListener;
    }

    /**
     * Returns true for null, for a time at or before the fixed lower bound, or for a time more
     * than an hour past now. Times are compared in epoch seconds, and any other value is accepted.
     */
    private boolean isIllegalMeasureTime(MeasureData weightData) {
        if (weightData == null) {
            return true;
        }

        // judge whether the measurementTime is at or before 2013-01-01 00:00:00 (UTC+8)
        if (weightData.getMeasurementTime() <= 1356969600L) {
            return true;
        }

        // judge whether the measurementTime is more than one hour after the current time
        long currentTimestamp = (System.currentTimeMillis() / 1000) + (60*60);
        if (weightData.getMeasurementTime() > currentTimestamp) {
            return true;
        }

        return false;
    }

    // whether the weight data is invalid
    private boolean isIllegalWeightData(WeightData weightData) {
        // The checks run in order (null, then time, then weight), so getWeight is never called on
        // a null object.
        if (weightData == null) {
            return true;
        }

        // whether the measurementTime is legal data
        if (isIllegalMeasureTime(weightData)) {
            return true;
        }

        // whether the weight is legal data
        if (weightData.getWeight() <= 0) {
            return true;
        }

        return false;
    }

}
