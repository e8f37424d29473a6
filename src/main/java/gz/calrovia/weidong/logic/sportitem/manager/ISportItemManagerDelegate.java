package gz.calrovia.weidong.logic.sportitem.manager;

import com.calrovia.businesslogic.base.logicmanager.IBaseAppLogicManagerDelegate;

/**
 * Callback passed to syncRunRecord; the failure method carries the returned message and code.
 */
public interface ISportItemManagerDelegate extends IBaseAppLogicManagerDelegate {
    /**
     * 请求运动记录列表成功
     * onQuerySportItemRecordsHourlySuccess
     *
     */
    void onQuerySportItemRecordsHourlySuccess();

    /**
     * 请求运动记录列表失败
     * onQuerySportItemRecordsHourlyFailed
     * @param msg 返回信息
     * @param code 返回码
     *
     */
    void onQuerySportItemRecordsHourlyFailed(String msg, int code);
}
