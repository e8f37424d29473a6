package com.calrovia.component.devicemanager.data.sleep;

import com.calrovia.component.devicemanager.data.callback.Callback;
import com.calrovia.component.devicemanager.data.sleep.callback.SleepDataQueryCallback;
import com.calrovia.component.devicemanager.data.sleep.observer.SleepDataUpdateObserver;
import com.calrovia.component.devicemanager.data.sleep.storage.entity.SleepOriginData;
import com.calrovia.component.devicemanager.data.sleep.storage.entity.SleepResultData;

import java.util.List;

/**
 * Operations on stored sleep data. Each method returns at once, and its result or completion
 * arrives later through the given callback or the registered observers.
 */
public interface SleepDataOperations {

    /**
     * 添加睡眠数据更新观察者
     * @param listener 观察者对象
     */
    void addSleepOriginDataUpdateObserver(SleepDataUpdateObserver listener);

    /**
     * 获取未被处理的睡眠原始数据
     *
     * @param userId   用户ID
     * @param callback 查询回调
     */
    void getUntreatedSleepOriginData(long userId, SleepDataQueryCallback callback);

    /**
     * 获取未被处理的睡眠单次测量结果
     *
     * @param userId   用户ID
     * @param callback 查询回调
     */
    void getUntreatedSleepResultData(long userId, SleepDataQueryCallback callback);

    /**
     * 睡眠原始数据处理完成
     *
     * @param originDataList 原始数据列表
     * @param callback       操作回调
     */
    void setSleepOriginDataProcessed(List<SleepOriginData> originDataList, Callback callback);

    /**
     * 睡眠单次测量结果处理完成
     *
     * @param resultDataList 结果数据列表
     * @param callback       操作回调
     */
    void setSleepResultDataProcessed(List<SleepResultData> resultDataList, Callback callback);

    /**
     * 删除七天前的已处理过的原始睡眠数据
     */
    void delete7DayBeforeSleepOriginData();
}
