/*
 * Reads and writes program stages: all stages of a program id are fetched with no explicit order,
 * and a list is saved in one insert-or-replace transaction.
 */
package gz.calrovia.weidong.logic.exerciseprogram.database.manager;

import gz.calrovia.weidong.db.BaseDbManager;
import gz.calrovia.weidong.db.dao.StageRecordDao;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.StageRecord;

import java.util.List;

/**
 * 阶段信息表
 */

public class StageRecordManager extends BaseDbManager<StageRecordDao> {
    public StageRecordManager(StageRecordDao dbDao) {
        super(dbDao);
    }

    /**
     * 根据计划id查询阶段信息列表
     */
    public List<StageRecord> queryStagesByProgramId(String programId) {
        return dbDao.queryBuilder().where(StageRecordDao.Properties.ProgramId.eq(programId)).build().list();
    }

    public void saveStages(List<StageRecord> stages) {
        dbDao.insertOrReplaceInTx(stages);
    }
}
