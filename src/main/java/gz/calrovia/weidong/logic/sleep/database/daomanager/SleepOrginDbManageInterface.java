package gz.calrovia.weidong.logic.sleep.database.daomanager;

import gz.calrovia.weidong.logic.sleep.database.module.SleepOrigin;

import java.util.List;

/**
 * Storage contract for raw sleep records; uploaded uses 0 for not uploaded and 1 for uploaded.
 */
public interface SleepOrginDbManageInterface {

	 /**
     * 新增一条睡眠数据
     *
     * @param record 睡眠数据
     * @return
     */
    boolean addSleepOrginRecord(SleepOrigin record);

    /**
     * 新增睡眠列表
     *
     * @param list
     */
    void addListSleepOrginRecord(List<SleepOrigin> list);

    /**
     * UserId 查询睡眠列表
     *
     * @param userId
     * @return
     */
    List<SleepOrigin> findListSleepOrigin(long userId);

    /**
     * id 查询睡眠结果一天
     *
     * @param id
     * @return
     */
    SleepOrigin findByListSleepOrigin(String id);

    /**
     * 查询未上传数据列表
     *
     * @param userId,limit
     * @return
     */
    List<SleepOrigin> findListNoUpoad(long userId, int limit);

    /**
     * 更新睡眠为已上传状态
     * uploaded  0   未上传   1 上传
     *
     * @param
     * @return
     */
    boolean UpdateSleepOrginUploaded(String id, int uploaded);
    
    
    /**
     * 更新睡眠为已上传状态
     * uploaded  0   未上传   1 上传
     *
     * @param
     * @return
     */
    boolean UpdateSleepUploaed(List<SleepOrigin> list);

    /**
     * Returns a user's records between two date strings given as text.
     */
    List<SleepOrigin> findByDate(long userId,String startDate,String endDate);

}
