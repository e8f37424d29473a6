/*
 * Listener with one callback per kind of received measurement, each taking the matching bean from
 * the datareceive package. Walking data from the phone's own step counter arrives through
 * onReceiveWalkingDataFromMobile rather than onReceiveWalkingData. StepCounterManager calls only
 * that method, both for live totals and for cached records merged per hour.
 */
package com.calrovia.component.devicemanager.interfaces;

import com.calrovia.component.devicemanager.bean.datareceive.HeartRateData;
import com.calrovia.component.devicemanager.bean.datareceive.RunningData;
import com.calrovia.component.devicemanager.bean.datareceive.SleepingData;
import com.calrovia.component.devicemanager.bean.datareceive.SportHeartRateData;
import com.calrovia.component.devicemanager.bean.datareceive.SwimmingData;
import com.calrovia.component.devicemanager.bean.datareceive.WalkingData;
import com.calrovia.component.devicemanager.bean.datareceive.WeightData;

public interface OnDataReceiveListener {

    void onReceiveHeartRateData(HeartRateData data);

    void onReceiveRunningData(RunningData data);

    void onReceiveSleepingData(SleepingData data);

    void onReceiveWalkingData(WalkingData data);

    void onReceiveWeightData(WeightData data);

    void onReceiveSwimmingData(SwimmingData data);

    void onReceiveSportHeartRateData(SportHeartRateData data);

    void onReceiveWalkingDataFromMobile(WalkingData data);
}
