package com.calrovia.component.devicemanager.data.sleep.callback;

import com.calrovia.component.devicemanager.data.sleep.storage.entity.SleepOriginData;
import com.calrovia.component.devicemanager.data.sleep.storage.entity.SleepResultData;

import java.util.List;

/**
 * Receives the untreated sleep records read from the device database.
 */
public interface SleepDataQueryCallback {

    void onSleepOriginLoaded(List<SleepOriginData> dataList);

    void onSleepResultLoaded(List<SleepResultData> resultList);
}
