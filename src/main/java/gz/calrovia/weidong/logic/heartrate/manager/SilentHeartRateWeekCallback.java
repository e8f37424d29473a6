/*
 * Receives the list of weekly silent heart rate statistics records once they are loaded.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.businesslogic.base.logicmanager.BaseCallback;

import gz.calrovia.weidong.logic.heartrate.database.module.StatisticsSilentHeartRateWeek;

import java.util.List;

public interface SilentHeartRateWeekCallback extends BaseCallback {
    /**
     * 安静心率--周统计
     */
    void onSilentHeartRateWeekLoaded(List<StatisticsSilentHeartRateWeek> statisticsSilentHeartRateWeekList);
}
