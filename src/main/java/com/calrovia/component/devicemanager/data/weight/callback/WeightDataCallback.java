package com.calrovia.component.devicemanager.data.weight.callback;

import com.calrovia.component.devicemanager.bean.datareceive.WeightData;

import java.util.List;

/**
 * Receives the untreated weigh-ins read from the device database.
 */
public interface WeightDataCallback {

    void onWeightDataLoaded(List<WeightData> list);
}
