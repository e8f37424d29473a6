/*
 * Reports syncing of daily silent heart rate statistics: on success a type, a size and the day
 * records; on failure a type and message.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.businesslogic.base.logicmanager.BaseCallback;

import gz.calrovia.weidong.logic.heartrate.database.module.StatisticsSilentHeartRateDay;

import java.util.List;

public interface SilentHeartRateDayCallback extends BaseCallback {
    /**
     * 安静心率--日统计
     */
    void onSyncStatisticsSilentHeartRateDaySuccess(int type, int size, List<StatisticsSilentHeartRateDay> statisticsSilentHeartRateDayList);

    void onSyncStatisticsSilentHeartRateDayFail(int type, String msg);
}
