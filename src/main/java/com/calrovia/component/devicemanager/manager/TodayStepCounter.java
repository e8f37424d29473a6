/*
 * Runs the phone's step sensor through the StepCounterManager singleton and forwards its readings
 * to a DeviceDataListener. start first initialises the manager, then returns early if there is no
 * step counter, installs a forwarding listener and re-registers the sensor. isRunning reports
 * whether that manager has a listener set, and hasTodayRecordSteps inspects the last MobileStep
 * stored by DeviceDbHelper.
 */
package com.calrovia.component.devicemanager.manager;

import android.content.Context;

import com.calrovia.component.devicemanager.bean.datareceive.HeartRateData;
import com.calrovia.component.devicemanager.bean.datareceive.RunningData;
import com.calrovia.component.devicemanager.bean.datareceive.SleepingData;
import com.calrovia.component.devicemanager.bean.datareceive.SportHeartRateData;
import com.calrovia.component.devicemanager.bean.datareceive.SwimmingData;
import com.calrovia.component.devicemanager.bean.datareceive.WalkingData;
import com.calrovia.component.devicemanager.bean.datareceive.WeightData;
import com.calrovia.component.devicemanager.callback.DeviceDataListener;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.MobileStep;
import com.calrovia.component.devicemanager.interfaces.OnDataReceiveListener;
import com.calrovia.component.devicemanager.utils.TimeUtil;

/**
 * The phone's own step counting: runs the step sensor (StepCounterManager) and hands its steps
 * to the device data listener like a device's.
 */
public class TodayStepCounter {

    /**
     * A single eagerly created instance; the static helpers read state through StepCounterManager
     * and DeviceDbHelper rather than through this object.
     */
    private static final TodayStepCounter instance = new TodayStepCounter();

    /**
     * Tests only whether the manager holds a data listener, not whether the sensor is delivering
     * readings.
     */
    public static boolean isRunning() { return StepCounterManager.getInstance().mDataReceiveListener != null; }
    public static boolean isSupported() { return StepCounterManager.isSupportStepCounter(); }

    /** Whether the phone has counted steps today: then the local record stands over the server's. */
    public static boolean hasTodayRecordSteps() {
        MobileStep last = DeviceDbHelper.getLastStep();
        // All four conditions must hold: a record exists, it is not marked as first data, its
        // cached steps exceed 0, and it was updated less than one day ago by
        // TimeUtil.getDayBetween. For example, a record updated today with 120 cached steps gives
        // true, while the same record with 0 cached steps gives false.
        return last != null && !last.getFirstData() && last.getCacheStep() > 0
                && TimeUtil.getDayBetween(System.currentTimeMillis(), last.getUpdateTime()) < 1;
    }

    public static TodayStepCounter getInstance() {
        return instance;
    }

    /** The phone's last stored step record (today's counting), null before the first count. */
    public MobileStep getStepData() {
        return DeviceDbHelper.getLastStep();
    }

    public void start(Context context, final DeviceDataListener listener) {
        // init runs before the support check, which queries the manager.
        StepCounterManager.init(context);
        // Without a step counter, no listener is installed and the sensor is not registered.
        if (!StepCounterManager.isSupportStepCounter()) return;
        StepCounterManager manager = StepCounterManager.getInstance();
        // Each callback forwards only when the listener passed to start is non-null, so start
        // accepts a null listener.
        manager.setDataReceiveListener(new OnDataReceiveListener() {
            @Override
            public void onReceiveHeartRateData(HeartRateData data) {
                if (listener != null) listener.onReceiveHeartRateData(data);
            }

            @Override
            public void onReceiveRunningData(RunningData data) {
                if (listener != null) listener.onReceiveRunningData(data);
            }

            @Override
            public void onReceiveSleepingData(SleepingData data) {
                if (listener != null) listener.onReceiveSleepingData(data);
            }

            @Override
            public void onReceiveWalkingData(WalkingData data) {
                if (listener != null) listener.onReceiveWalkingData(data);
            }

            @Override
            public void onReceiveWeightData(WeightData data) {
                if (listener != null) listener.onReceiveWeightData(data);
            }

            @Override
            public void onReceiveSwimmingData(SwimmingData data) {
                if (listener != null) listener.onReceiveSwimmingData(data);
            }

            @Override
            public void onReceiveSportHeartRateData(SportHeartRateData data) {
                if (listener != null) listener.onReceiveSportHeartRateData(data);
            }

            @Override
            public void onReceiveWalkingDataFromMobile(WalkingData data) {
                // Phone step readings arrive through this dedicated method rather than
                // onReceiveWalkingData.
                if (listener != null) listener.onReceiveWalkingDataFromMobile(data);
            }
        });
        // Runs after the listener is set, so the forwarder is in place when the sensor is
        // registered again.
        manager.reRegisterSensor();
    }
}
