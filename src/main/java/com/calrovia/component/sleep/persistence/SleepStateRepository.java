/*
 * Keeps an int sleep state per record and finds it either by sleep id or by the local day of an
 * analysis time, through a single DAO. Writes upsert by key, one at a time or as one transaction
 * for a list. Reads take the first matching row and fall back to 0 or null when nothing matches.
 */
package com.calrovia.component.sleep.persistence;

import android.text.TextUtils;

import com.calrovia.common.DateUtils2;
import com.calrovia.component.sleep.database.module.SleepStateModule;
import com.calrovia.component.sleep.database.module.SleepStateModuleDao;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@Deprecated
public class SleepStateRepository extends BaseDao {

    private SleepStateModuleDao stateDao;

    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    SQLiteDatabase database;
    String tableName;

    public SleepStateRepository(SleepStateModuleDao stateDao) {
        super(stateDao);
        this.stateDao = stateDao;
        // database and tableName are captured once, at construction, from BaseDao and the DAO.
        database = this.getSqliteDatabase();
        tableName = stateDao.getTablename();
    }

    public void saveStates(final List<SleepStateModule> states) {
        if (states == null || states.isEmpty()) return;
        stateDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < states.size(); i++) {
                    SleepStateModule module = states.get(i);
                    stateDao.insertOrReplace(module);
                }
            }
        });
    }

    public void saveState(SleepStateModule state) {
        if (state == null) {
            return;
        }
        stateDao.insertOrReplace(state);
    }

    public int getStateBySleepId(String userId, String sleepId) {
        // An empty userId or sleepId returns 0, the same value as a missing row, so callers cannot
        // tell a stored 0 from no record.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(sleepId)) return 0;
        // limit(1) has no ordering, so if several rows share userId and sleepId, which one is
        // returned is not fixed.
        List<SleepStateModule> list = stateDao.queryBuilder().where(SleepStateModuleDao.Properties.UserId.eq(userId),SleepStateModuleDao.Properties.SleepId.eq(sleepId)).limit(1).list();
        if (list == null || list.isEmpty()) {
            return 0;
        }
        return list.get(0).getState();
    }

    /** The feeling kept for the local day that contains analysisDate, or null. */
    public SleepStateModule getSleepState(String userId, long analysisDate) {
        Date date = new Date(analysisDate);
        // The range runs from getStartOfDay to getEndOfDay of that date, with both ends included
        // by between. userId is not checked for emptiness here.
        List<SleepStateModule> list = stateDao.queryBuilder().where(SleepStateModuleDao.Properties.UserId.eq(userId),
                SleepStateModuleDao.Properties.AnalysisTime.between(DateUtils2.getStartOfDay(date).getTime(), DateUtils2.getEndOfDay(date).getTime())).limit(1).list();
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public int getStateByDate(String userId , long analysisDate) {
        // String.valueOf of a long always yields digits, so only an empty userId returns early.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(String.valueOf(analysisDate))) return 0;
        Date date = new Date(analysisDate);
        long startDate = DateUtils2.getStartOfDay(date).getTime();
        long endDate = DateUtils2.getEndOfDay(date).getTime();
        // Uses the same day range as getSleepState, but returns the state int, or 0 when no row
        // matches.
        List<SleepStateModule> list = stateDao.queryBuilder().where(SleepStateModuleDao.Properties.UserId.eq(userId),SleepStateModuleDao.Properties.AnalysisTime.between(startDate , endDate)).limit(1).list();
        if (list == null || list.isEmpty()) {
            return 0;
        }
        return list.get(0).getState();
    }

    @Deprecated
    public void saveStateIfValid(SleepStateModule stateModule) {
        if (stateModule == null) return;
        // Unlike saveState, this skips entities whose sleepId is null or empty.
        if (TextUtils.isEmpty(stateModule.getSleepId())) return;
        this.stateDao.insertOrReplace(stateModule);
    }

    public List<SleepStateModule> queryStates(long userId) {
        // Takes userId as a long while the other lookups take a String. Results come newest
        // AnalysisTime first.
        return stateDao
                .queryBuilder().where(SleepStateModuleDao.Properties.UserId.eq(userId))
                .orderDesc(SleepStateModuleDao.Properties.AnalysisTime)
                .list();
    }

}
