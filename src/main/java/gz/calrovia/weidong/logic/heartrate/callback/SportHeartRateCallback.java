package gz.calrovia.weidong.logic.heartrate.callback;

import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;

/**
 * 运动心率分析回调类
 */
public interface SportHeartRateCallback{
    /***
     * 分析成功后运动记录和心率结果返回
     * @param sportItem
     * @param sportHeartRateAnalysis
     */
    void onAnalysisSportHeartRateSucceed(SportItem sportItem, SportHeartRateAnalysis sportHeartRateAnalysis);
}
