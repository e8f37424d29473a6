/*
 * Declares the storage operations for running calorie records: saving, duplicate checks, marking
 * uploads, reading pending uploads and reading by time range, as implemented by
 * RunCaloriesDbManager.
 */
package gz.calrovia.weidong.logic.sportitem.database.manager;

import gz.calrovia.weidong.logic.sportitem.database.module.RunCalories;

import java.util.List;

public interface RunCaloriesStore {

    long insert(RunCalories step);

    void insertAll(List<RunCalories> list);

    /**
     * 判断数据是否已经存在
     */
    boolean exists(RunCalories step);

    /**
     * 标记已上传成功
     */
    int markUploaded(String uploadids);

    /**
     * 查找没有上传的数据
     */
    List<RunCalories> queryNotUploaded(long userid);

    List<RunCalories> queryByTime(String fromTime, String endTime, String deviceId, long userId);
}
