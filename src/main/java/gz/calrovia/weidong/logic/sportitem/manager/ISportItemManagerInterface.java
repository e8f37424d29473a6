/*
 * Declares run record operations: syncing for a session and start time, uploading, deleting by id,
 * and adding or removing change observers. Sync and delete report back through a delegate given
 * per call, while upload takes no callback.
 */
package gz.calrovia.weidong.logic.sportitem.manager;

public interface ISportItemManagerInterface {
    /**
     * 跑步记录同步
     * syncRunRecord
     */
    void syncRunRecord(long sessionId, long measurementStartTime,int timesType, ISportItemManagerDelegate iManagerDelegate);

    /**
     * 移除运动记录监听
     * removeSportItemObserver
     */
    void removeSportItemObserver(ISportItemObserver iSportItemObserver);

    /**
     * 添加运动记录监听
     * addSportItemObserver
     */
    void addSportItemObserver(ISportItemObserver iSportItemObserver);

    /**
     * 上传跑步记录
     * uploadRunRecord
     */
    void uploadRunRecord();

    /**
     * 删除跑步记录
     * deleteRunRecord
     */
    void deleteRunRecord(final String itemId, final IDeleteRunItemDelegate iDeleteRunItemDelegate);


}
