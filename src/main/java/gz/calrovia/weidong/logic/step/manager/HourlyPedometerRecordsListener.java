package gz.calrovia.weidong.logic.step.manager;

import com.calrovia.businesslogic.base.logicmanager.LogicListener;

import gz.calrovia.weidong.logic.step.database.module.NewStepRecode;

/**
 * HourlyPedometerRecordsListener
 * 接口回调，查询步数记录
 */
public interface HourlyPedometerRecordsListener extends LogicListener {

    /**
     * 查询失败
     * @param reason
     * @param code
     */
    void onQueryPedometerRecordsHourlyFailed(String reason, int code);

    /**
     * 天步数查询完成
     * @param records
     */
    void onQueryPedometerRecordsHourlySuccess(NewStepRecode records);
}
