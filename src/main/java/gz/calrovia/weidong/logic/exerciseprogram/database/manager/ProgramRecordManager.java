/*
 * Keeps the local table of exercise programs per user and program type, where status 1 marks the
 * active program and any other status counts as history. Saves insert or replace by key, and
 * ending the current program moves its row to status 2 with a new update time instead of deleting
 * it.
 */
package gz.calrovia.weidong.logic.exerciseprogram.database.manager;

import gz.calrovia.weidong.db.BaseDbManager;
import gz.calrovia.weidong.db.dao.ExerciseProgramRecordDao;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.ExerciseProgramRecord;

import java.util.List;

/**
 * 本地运动计划表
 */

public class ProgramRecordManager extends BaseDbManager<ExerciseProgramRecordDao> {
    public ProgramRecordManager(ExerciseProgramRecordDao dbDao) {
        super(dbDao);
    }

    public void saveProgram(ExerciseProgramRecord exerciseProgramRecord) {
        dbDao.insertOrReplace(exerciseProgramRecord);
    }

    public void savePrograms(List<ExerciseProgramRecord> exerciseProgramRecords) {
        // Writes the whole list in one transaction, replacing rows whose keys already exist.
        dbDao.insertOrReplaceInTx(exerciseProgramRecords);
    }

    /**
     * 查询生效中的运动计划
     */
    public ExerciseProgramRecord queryCurrentProgram(int programType, long userId) {
        // If several rows have status 1, the one with the earliest StartDate is returned; no match
        // gives null.
        List<ExerciseProgramRecord> exerciseProgramRecords=dbDao.queryBuilder()
                .where(ExerciseProgramRecordDao.Properties.UserId.eq(userId),
                        ExerciseProgramRecordDao.Properties.ProgramType.eq(programType),
                        ExerciseProgramRecordDao.Properties.Status.eq(1)
                ).orderAsc(ExerciseProgramRecordDao.Properties.StartDate).build().list();
        if(exerciseProgramRecords!=null && exerciseProgramRecords.size()>0){
            return exerciseProgramRecords.get(0);
        }
        return null;
    }

    /**
     * Returns every record of the user and program type whose status is not 1, newest created first.
     */
    public List<ExerciseProgramRecord> queryHistoryPrograms(int programType, long uid) {
        List<ExerciseProgramRecord> exerciseProgramRecords=dbDao.queryBuilder()
                .where(ExerciseProgramRecordDao.Properties.UserId.eq(uid),
                        ExerciseProgramRecordDao.Properties.ProgramType.eq(programType),
                        ExerciseProgramRecordDao.Properties.Status.notEq(1))
                .orderDesc(ExerciseProgramRecordDao.Properties.Created)
                .build().list();
        return exerciseProgramRecords;
    }

    /**
     * 完成运动计划
     */
    public void deleteCurrentProgram(int programType, long uid) {
        // Only the record that queryCurrentProgram picks is changed, and nothing happens when
        // there is none.
        ExerciseProgramRecord record=queryCurrentProgram(programType,uid);
        if(record!=null){
            record.setStatus(2);
            // Updated is set to the current time in epoch milliseconds.
            record.setUpdated(System.currentTimeMillis());
            dbDao.insertOrReplace(record);
        }
    }
}
