package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.businesslogic.base.logicmanager.BaseDelegate;

import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;

/**
 * 说明：运动心率分析的回调
 */
public interface SportHeartRateListener extends BaseDelegate {

    /**
     * 获取运动心率分析的回调
     *
     * @param date    请求的日期
     * @param deviceId  请求的设备
     * @param sportHeartRateAnalysis 运动心率分析数据
     */
    void onSportResult(String date, String deviceId,
                       SportHeartRateAnalysis sportHeartRateAnalysis);

    /**
     * 响应空数据
     */
    void onEmpty();
}
