package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.businesslogic.base.logicmanager.BaseDelegate;

import gz.calrovia.weidong.logic.heartrate.database.module.StatisticsSilentHeartRateDay;

import java.util.List;

/**静息心率  -每天数据集合
 **/
public interface SilentHeartRateDayListener extends BaseDelegate {

    /**
     * 获取静息心率每天数据集合List
     *
     * @param list 每天的静息心率数据
     */
    void onSilentDays(List<StatisticsSilentHeartRateDay> list);
}
