package com.calrovia.component.devicemanager.data.weight;

import com.calrovia.component.devicemanager.bean.datareceive.WeightData;
import com.calrovia.component.devicemanager.data.weight.callback.WeightDataCallback;
import com.calrovia.component.devicemanager.data.weight.listener.WeightDataUpdateListener;

import java.util.List;

/**
 * The scale weigh-ins kept by the device manager until the weight manager has taken them.
 */
public interface WeightDataStore {

    void addWeightDataUpdateObserver(WeightDataUpdateListener listener);

    void getUntreatedWeightData(WeightDataCallback callback);

    void setWeightDataProcessed(List<WeightData> list);

    void setWeightDataProcessedByIds(List<String> ids);
}
