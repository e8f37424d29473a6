/*
 * Reads and writes exercise feel records through the DAO held by BaseDbManager. Queries filter by
 * program, user and a date-stamp range, and saves use insert-or-replace, so a record whose key
 * already exists overwrites the stored row.
 */
package gz.calrovia.weidong.logic.exerciseprogram.database.manager;

import gz.calrovia.weidong.db.BaseDbManager;
import gz.calrovia.weidong.db.dao.ExerciseFeelRecordDao;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.ExerciseFeelRecord;

import java.util.List;

/**
 * 运动反馈记录
 */

public class FeelRecordManager extends BaseDbManager<ExerciseFeelRecordDao> {
    public FeelRecordManager(ExerciseFeelRecordDao dbDao) {
        super(dbDao);
    }

    /**
     * DateStamp is matched with SQL BETWEEN, so rows equal to startDS or endDS are included as
     * well.
     */
    public List<ExerciseFeelRecord> queryFeelRecords(long userId, String programId, String startDS, String endDS) {
        List<ExerciseFeelRecord> feelRecords=dbDao.queryBuilder()
                .where(ExerciseFeelRecordDao.Properties.ProgramId.eq(programId),
                        ExerciseFeelRecordDao.Properties.UserId.eq(userId),
                        ExerciseFeelRecordDao.Properties.DateStamp.between(startDS,endDS))
                .build().list();
        return feelRecords;
    }

    public void saveFeelRecord(ExerciseFeelRecord dbFeel) {
        // A record without an id is dropped silently instead of being inserted.
        if(dbFeel.getId()==null){
            return;
        }
        dbDao.insertOrReplace(dbFeel);
    }

    /**
     * A null list is ignored; otherwise every record is written in one transaction.
     */
    public void saveFeelRecords(List<ExerciseFeelRecord> dbFeels) {
        if(dbFeels==null){
            return;
        }
        dbDao.insertOrReplaceInTx(dbFeels);
    }
}
