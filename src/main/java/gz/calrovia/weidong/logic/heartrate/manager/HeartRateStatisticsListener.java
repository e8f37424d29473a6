package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.businesslogic.base.logicmanager.BaseDelegate;

/**
 * 说明：获取心率历史数据的统计值的回调
 */
public interface HeartRateStatisticsListener extends BaseDelegate {

    /**
     * 取得统计值的回调。
     *
     * @param avg  平均心率
     * @param max  最大心率
     * @param min  最小心率
     */
    void onStatistics(Integer avg, Integer max, Integer min);

    /**
     * 操作失败的回调
     *
     * @param code    错误码
     * @param message 错误信息
     */
    void onFailed(int code, String message);

}
