package gz.calrovia.weidong.logic.step.manager;

import com.calrovia.businesslogic.base.logicmanager.LogicListener;

import gz.calrovia.weidong.logic.step.database.module.NewStepRecode;

import java.util.Date;

/**
 * PedometerRecordsListener
 * 接口回调，查询步数记录
 */
public interface PedometerRecordsListener extends LogicListener {

    /**
     * 查询失败
     * @param reason
     * @param code
     */
    void onPedometerRecordsFailed(String reason, int code);

    /**
     * 天步数查询完成
     * @param date
     * @param endDate
     * @param records
     */
    void onPedometerRecordsQueried(Date date, Date endDate, NewStepRecode records);
}
