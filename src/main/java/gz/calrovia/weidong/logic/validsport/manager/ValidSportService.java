/*
 * Contract for the valid-sport manager. It has paired new and history sync calls for records and
 * for targets that report through ErrorCallback, a target setter that reports through
 * TaskCallback, and lookups that read targets and the week list from local storage.
 */
package gz.calrovia.weidong.logic.validsport.manager;

import gz.calrovia.weidong.logic.base.a.ErrorCallback;
import gz.calrovia.weidong.logic.base.a.TaskCallback;
import gz.calrovia.weidong.logic.validsport.callback.ValidSportWeeksCallback;
import gz.calrovia.weidong.logic.validsport.database.module.ValidSportTarget;

public interface ValidSportService {

    /**
     * 从服务器同步最新数据
     */
    void syncNewValidSportForService(ErrorCallback callback);

    /**
     * 从服务器同步历史数据
     */
    void syncHistoryValidSportForService(ErrorCallback callback);

    /**
     * 设置活跃目标
     * @param target 天数
     * @param callback 回调
     */
    void setValidSportTarget(int target, TaskCallback callback);

    /**
     * 获取当前目标
     */
    ValidSportTarget getCurrentTarget();

    /**
     * 根据天数获取当前目标
     * @param trueDate 天数：自然日期对应的天数
     */
    ValidSportTarget getValidSportTarget(int trueDate);

    /**
     * 从服务器同步最新目标信息
     */
    void syncNewValidSportTargetForService(ErrorCallback callback);

    /**
     * 从服务器同步历史目标信息
     */
    void syncHistoryValidSportTargetForService(ErrorCallback callback);


    /**
     * 从本地获取当前到当天的所有周数据
     */
    void getLocalValidSportByWeekList(ValidSportWeeksCallback callback);

}
