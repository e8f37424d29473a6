/*
 * Declares the aerobic workout operations: registering observers for timer events, onReceive hooks
 * for each phase of a workout (GPS preparation, run start, end, GPS failure, live device data),
 * syncing history and the level table with the server, looking up level and rank entries for a
 * record, local history and statistics queries, and uploading records not yet synced. Callers
 * drive a workout by invoking the onReceive hooks as events arrive.
 */
package gz.calrovia.weidong.logic.aerobic.manager;

import com.calrovia.component.devicemanager.bean.datareceive.AerobicData;

import gz.calrovia.weidong.logic.aerobic.callback.AerobicRecordListener;
import gz.calrovia.weidong.logic.aerobic.callback.AerobicRecordsListener;
import gz.calrovia.weidong.logic.aerobic.callback.AerobicStateListener;
import gz.calrovia.weidong.logic.aerobic.callback.AerobicSyncListener;
import gz.calrovia.weidong.logic.aerobic.callback.AerobicTimerListener;
import gz.calrovia.weidong.logic.aerobic.callback.SumAerobicRecordsListener;
import gz.calrovia.weidong.logic.aerobic.database.module.AerobicsDictionary;
import gz.calrovia.weidong.logic.aerobic.database.module.AerobicsRecord;
import gz.calrovia.weidong.logic.track.database.module.TrackRunCache;

/**
 * Methods that take a listener return nothing and report through that callback. Methods such as
 * isMoreHistoryData, getAerobicsDictionaryLevel, getFirstAerobicsRecord and
 * getLastForAerobicsRecord answer the caller directly. From this interface alone, a caller cannot
 * tell whether a listener fires before or after the call returns.
 */
public interface AerobicService {

    /**
     * 添加运动有氧排量跑步的监听
     */
    void addAerobicStartRunObserver(AerobicTimerListener aerobicStartRunObserver);

    /**
     * 移除有氧运动的监听
     */
    void removeAerobicStartRunObserver(AerobicTimerListener observer);

    /**
     * 删除有氧远动
     */
    void delAerobicsRequest(String id, AerobicStateListener o);

    /**
     * 处理有氧运动的整个流程
     */
    void onReceiveAerobicStartGps(final int aerobicId);

    /**
     * 有氧运动时间到
     */
    void onReceiveAerobicStartRun(final int aerobicId);

    /**
     * 有氧运动结束
     */
    void onReceiveAerobicEnd();

    /**
     * 有氧运动准备时间，GPS定位失败
     */
    void onReceiveAerobicStartGpsFail();

    /**
     * 接受处理后台实时有氧运动数据
     */
    void onReceiveAerobicData(AerobicData aerobicData);

    /**
     * 同步服务器的有氧运动数据
     */
    void syncHistoryAerobicsListForService(AerobicSyncListener listener);

    /**
     * 是否有下载更多的历史数据
     */
    boolean isMoreHistoryData();

    /**
     * 设置有氧运动的状态
     */
    void setAerobicState(final int isStartTimer);


    /**
     * 同步服务器的有氧等级表
     */
    void syncAerobicsDictionaryForService();

    /**
     * 有氧运动等级
     */
    AerobicsDictionary getAerobicsDictionaryLevel(AerobicsRecord aerobicsRecord);

    /**
     * 有氧运动排名
     */
    AerobicsDictionary getAerobicsDictionaryRank(AerobicsRecord aerobicsRecord);

    /**
     * 获取一个有氧运动记录
     */
    AerobicsRecord getFirstAerobicsRecord();

    /**
     * 把前台已记录的有氧运动数据保存到服务中
     */
    void addAerobicsRunCacheForTrackRunCache(TrackRunCache trackRunCache);

    /**
     * 一周有氧运动统计历史数据
     */
    void getAllStatisticalAerobicsForWeek(final int count, SumAerobicRecordsListener listener);

    /**
     * 一个月有氧运动统计历史数据
     */
    void getAllStatisticalAerobicsForMonth(final int count, SumAerobicRecordsListener listener);

    /**
     * 获取对应类型的记录从数据库
     */
    void getLocalAerobicsListByType(final int timeType, final AerobicRecordsListener aerobicRecordsListener);

    /**
     * 上传未同步的有氧运动
     */
    void uploadAllNotSyncAerobics();

    /**
     * 获取一个最新的有氧运动历史记录
     */
    AerobicsRecord getLastForAerobicsRecord(AerobicsRecord aerobicsRecord);

    /**
     * 获取对应ID的首场有氧数据
     */
    void getAerobicBySportId(String sport_id, AerobicRecordListener aerobicRecordListener);

    /**
     * 终断有氧运动
     */
    void interruptAerobicSport();

    /**
     * 清楚旧的有氧排名
     */
    void cleanAerobicDictionary();

    /**
     * 输出日志
     */
    void writeLogToFile(String log);
}
