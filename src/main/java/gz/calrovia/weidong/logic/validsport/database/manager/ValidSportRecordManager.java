/*
 * Reads and writes daily valid-sport records through ValidSportRecordDao. Both query methods run
 * raw SQL that groups a user's rows by calendar day. For each day they sum the two exercise times
 * and take a date and the latest update, with the newest day first. readRecord turns each result
 * row into a new ValidSportRecord. The aliases reuse the DAO column names, so readRecord can find
 * the columns under the same names for either query.
 */
package gz.calrovia.weidong.logic.validsport.database.manager;

import com.tencent.wcdb.Cursor;

import gz.calrovia.weidong.db.BaseDbManager;
import gz.calrovia.weidong.db.dao.ValidSportRecordDao;
import gz.calrovia.weidong.logic.validsport.database.module.ValidSportRecord;

import java.util.ArrayList;
import java.util.List;

public class ValidSportRecordManager extends BaseDbManager<ValidSportRecordDao> {
    public ValidSportRecordManager(ValidSportRecordDao dbDao) {
        super(dbDao);
    }

    /**
     * Null or empty lists are skipped. Rows whose keys already exist are replaced, all in one
     * transaction.
     */
    public void saveRecords(List<ValidSportRecord> validSportRecords) {
        if (validSportRecords != null && validSportRecords.size() > 0) {
            dbDao.insertOrReplaceInTx(validSportRecords);
        }
    }

    /**
     * Returns one aggregated record per day for the user whose begin date lies in [beginTime,
     * endTime), compared against the bound string parameters. Each item carries that day's Lf and
     * Cpm totals, the day's earliest begin date and the largest updated value. A range with no
     * rows gives an empty list.
     */
    public List<ValidSportRecord> queryRecords(long userid, String beginTime, String endTime) {
        String table = dbDao.getTablename();

        List<ValidSportRecord> result = new ArrayList<>();
        String rawQuerySql =
                "select  sum(" + ValidSportRecordDao.Properties.ExetimeLf.columnName + ") as " + ValidSportRecordDao.Properties.ExetimeLf.columnName + ", " +
                        "sum(" + ValidSportRecordDao.Properties.ExetimeCpm.columnName + ") as " + ValidSportRecordDao.Properties.ExetimeCpm.columnName + ", " +
                        "min(" + ValidSportRecordDao.Properties.BeginMeasurementDate.columnName + ") as " + ValidSportRecordDao.Properties.BeginMeasurementDate.columnName + ", " +
                        "max(" + ValidSportRecordDao.Properties.Updated.columnName + ") as " + ValidSportRecordDao.Properties.Updated.columnName + " " +
                        "from " + table + " where  USER_ID = ?  and " + ValidSportRecordDao.Properties.BeginMeasurementDate.columnName + " >= ? and " + ValidSportRecordDao.Properties.BeginMeasurementDate.columnName + " < ?  " +
                        "group by strftime('%Y-%m-%d', " + ValidSportRecordDao.Properties.BeginMeasurementDate.columnName + ")  " +
                        "order by strftime('%Y-%m-%d'," + ValidSportRecordDao.Properties.BeginMeasurementDate.columnName + ") desc ";

        // The user id and range bounds are bound as parameters. Only the table and column names
        // are built into the SQL text.
        Cursor cursor = getDb().rawQuery(rawQuerySql, new String[]{String.valueOf(userid), beginTime, endTime});
        try {
            while (cursor.moveToNext()) {
                ValidSportRecord item = readRecord(cursor, userid);
                result.add(item);
            }

        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            cursor.close();
        }

        return result;
    }

    /**
     * Counts every row in the table across all users, without grouping by day, and casts the long
     * count to int.
     */
    public int countRecords() {
        return (int) dbDao.queryBuilder().count();
    }

    /**
     * Like queryRecords but over all of the user's days. Here the date taken is the day's
     * latest entry.
     */
    public List<ValidSportRecord> queryAllRecords(long userid) {
        String table = dbDao.getTablename();

        List<ValidSportRecord> result = new ArrayList<>();
        String rawQuerySql =
                "select  sum(" + ValidSportRecordDao.Properties.ExetimeLf.columnName + ") as " + ValidSportRecordDao.Properties.ExetimeLf.columnName + ", " +
                        "sum(" + ValidSportRecordDao.Properties.ExetimeCpm.columnName + ") as " + ValidSportRecordDao.Properties.ExetimeCpm.columnName + ", " +
                        "max(" + ValidSportRecordDao.Properties.BeginMeasurementDate.columnName + ") as " + ValidSportRecordDao.Properties.BeginMeasurementDate.columnName + ", " +
                        "max(" + ValidSportRecordDao.Properties.Updated.columnName + ") as " + ValidSportRecordDao.Properties.Updated.columnName + " " +
                        "from " + table + " where  USER_ID = ?  " +
                        "group by strftime('%Y-%m-%d', " + ValidSportRecordDao.Properties.BeginMeasurementDate.columnName + ")  " +
                        "order by strftime('%Y-%m-%d',"+ValidSportRecordDao.Properties.BeginMeasurementDate.columnName+") desc ";

        // Only the user id is bound here, because this query has no date range.
        Cursor cursor = getDb().rawQuery(rawQuerySql, new String[]{String.valueOf(userid)});
        try {
            while (cursor.moveToNext()) {
                ValidSportRecord item = readRecord(cursor, userid);
                result.add(item);
            }

        } finally {
            cursor.close();
        }

        return result;
    }

    /**
     * Expects the cursor to sit on a row that has the four aliased columns produced by either
     * query. The user id comes from the caller because neither query selects it.
     */
    public ValidSportRecord readRecord(Cursor cursor, long userid) {
        String lfName = ValidSportRecordDao.Properties.ExetimeLf.columnName;
        String cmpName = ValidSportRecordDao.Properties.ExetimeCpm.columnName;
        String dateName = ValidSportRecordDao.Properties.BeginMeasurementDate.columnName;
        String updatedName = ValidSportRecordDao.Properties.Updated.columnName;
        ValidSportRecord item = new ValidSportRecord();
        int exetimeLf = cursor.getInt(cursor.getColumnIndex(lfName));
        int exetimeCpm = cursor.getInt(cursor.getColumnIndex(cmpName));
        String beginMeasurementDate = cursor.getString(cursor.getColumnIndex(dateName));

        item.setBeginMeasurementDate(beginMeasurementDate);
        item.setExetimeCpm(exetimeCpm);
        item.setExetimeLf(exetimeLf);
        item.setUpdated(cursor.getLong(cursor.getColumnIndex(updatedName)));
        item.buildId();
        item.setUserId(userid);
        return item;
    }
}
