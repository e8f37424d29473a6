/*
 * Declares storage for sleep data. It saves raw and result records, marks them processed singly or
 * in batches, reads or counts a user's unprocessed records, and purges expired processed raw
 * records; SleepDataManager calls it from its executor tasks.
 */
package com.calrovia.component.devicemanager.data.sleep.storage;

import com.calrovia.component.devicemanager.data.sleep.storage.entity.SleepOriginData;
import com.calrovia.component.devicemanager.data.sleep.storage.entity.SleepResultData;

import java.util.List;

public interface SleepDbInterface {

    void saveOriginData(SleepOriginData originData);

    void saveResultData(SleepResultData resultData);

    void markOriginDataTreated(String id);

    void markOriginsTreatedByIds(List<String> ids);

    void markOriginsTreated(List<SleepOriginData> originData);

    void markResultsTreated(List<SleepResultData> resultData);

    List<SleepOriginData> queryUntreatedOriginData(long userId);

    List<SleepResultData> queryUntreatedResultData(long userId);

    int countUntreatedOriginData(long userId);

    void deleteExpiredOriginData();
}
