/*
 * Keeps run-state rows and their upload mark. Rows are added, found by sport id or as one
 * not-yet-uploaded row for a user, deleted, and marked as uploaded. Reads go through the DAO,
 * while the upload mark uses a raw update on the database returned by getDb.
 */
package gz.calrovia.weidong.logic.track.database.manager;

import android.content.ContentValues;

import gz.calrovia.weidong.db.BaseDbManager;
import gz.calrovia.weidong.db.dao.RunStateDao;
import gz.calrovia.weidong.logic.track.database.module.RunState;

import java.util.List;

public class RunStateManager extends BaseDbManager<RunStateDao> {

    private RunStateDao runStateDao;

    public RunStateManager(RunStateDao dao) {
        super(dao);
        this.runStateDao = dao;
    }

    public void addRunState(RunState state) {
        runStateDao.insert(state);
    }

    public void addRunStates(List<RunState> states) {
        runStateDao.insertInTx(states);
    }

    /**
     * IsUpload is 0 until updateUploadTag sets it to 1. Returns any one pending row for the
     * user, in no set order, or null if none.
     */
    public RunState getNotUploadRunState(long userId) {

        List<RunState> states = runStateDao.queryBuilder()
                .where(RunStateDao.Properties.IsUpload.eq(0), RunStateDao.Properties.UserId.eq(userId))
                .limit(1)
                .build().list();

        if (states.size() > 0) {
            return states.get(0);
        }
        return null;
    }

    public RunState getRunStateBySportId(String sportId) {

        // If several rows share the sport id, the first one returned is used, with no ordering
        // applied; no match gives null.
        List<RunState> states = runStateDao.queryBuilder()
                .where(RunStateDao.Properties.SportId.eq(sportId))
                .build().list();

        if (states.size() > 0) {
            return states.get(0);
        }
        return null;
    }

    public void deleteRunState(RunState state) {
        runStateDao.delete(state);
    }

    /**
     * Sets IsUpload to 1 on every row whose SportId matches, using the hard-coded table name
     * RUN_STATE, which must match the DAO's table, and returns whatever update returns. A null
     * sportId becomes the text "null" through String.valueOf, so only rows holding that text would
     * match.
     */
    public int updateUploadTag(String sportId) {
        ContentValues values = new ContentValues();
        values.put(RunStateDao.Properties.IsUpload.columnName, 1);
        return getDb().update("RUN_STATE", values,
                RunStateDao.Properties.SportId.columnName + "= ? ",
                new String[]{String.valueOf(sportId)});
    }
}
