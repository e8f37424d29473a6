/*
 * Keeps the user's aerobics records and serves the sync and chart code. Each row carries a deleted
 * flag and an isUpload flag. getNotUploadedRecords and getDeletedRecords choose rows to send,
 * updateUploadedRecords writes them back, and markRecordDeleted queues a soft delete, while the
 * delete* methods and saveRecord remove rows outright. The rest read uploaded, non-deleted rows,
 * either one by one or grouped into day, week and month aggregates by raw SQL; readSumRecord turns
 * those into SumAerobicsRecord objects.
 */
package gz.calrovia.weidong.logic.aerobic.database.manager;

import com.tencent.wcdb.Cursor;

import gz.calrovia.weidong.db.BaseDbManager;
import gz.calrovia.weidong.db.dao.AerobicsRecordDao;
import gz.calrovia.weidong.logic.aerobic.database.module.AerobicsRecord;
import gz.calrovia.weidong.logic.aerobic.database.module.SumAerobicsRecord;

import java.util.ArrayList;
import java.util.List;

public class AerobicsRecordManager extends BaseDbManager<AerobicsRecordDao> {
    /**
     * The same DAO as the inherited dbDao; the methods below use the two names interchangeably.
     */
    private AerobicsRecordDao recordDao;

    public AerobicsRecordManager(AerobicsRecordDao dbDao) {
        super(dbDao);
        recordDao = dbDao;
    }

    /**
     * 保存或更新单条记录
     *
     * @param record
     */
    public void saveRecord(AerobicsRecord record) {
        // A record flagged deleted is removed from the table, not stored, so it never reaches
        // getDeletedRecords. Any other record is inserted or overwrites the row with the same key.
        // Unlike saveRecords, no clamping happens here.
        if (record.getDeleted() == 1) {
            recordDao.delete(record);
        } else {
            recordDao.insertOrReplace(record);
        }
    }

    /**
     * 批量保存记录
     *
     * @param list
     */
    public void saveRecords(List<AerobicsRecord> list) {
        // Deleted records are gathered in this pass and removed after the batch write below.
        List<AerobicsRecord> deleteList = new ArrayList<>();
        for (AerobicsRecord record : list) {
            //校正有氧值，限制在 1 到 99 之间
            record.setAerobics(Math.max(1.0f, record.getAerobics()));
            // Clamping runs for every record, deleted ones included: 0.4 becomes 1.0 after the
            // max, 120 becomes 99.0 after this min, and 42.5 stays as it is.
            record.setAerobics(Math.min(99.0f, record.getAerobics()));
            if (record.getDeleted() == 1) {
                deleteList.add(record);
            }
        }
        // The whole list is written first in one transaction, then the deleted ones are removed in
        // a second. The result is that records flagged deleted end up absent from the table, even
        // if they were stored there before.
        recordDao.insertOrReplaceInTx(list);
        if (deleteList.size() > 0) {
            recordDao.deleteInTx(deleteList);
        }
    }

    /**
     * 获取未上传到服务器的数据记录
     *
     * @param ownerUserId 用户ID
     * @return
     */
    public List<AerobicsRecord> getNotUploadedRecords(long ownerUserId, int limit) {
        // Skips deleted rows and rows whose MeanHeartRate is -1. Deleted rows still waiting for
        // upload are fetched by getDeletedRecords instead.
        return recordDao.queryBuilder().where(AerobicsRecordDao.Properties.UserId.eq(ownerUserId)
                , AerobicsRecordDao.Properties.Deleted.eq(0)
                , AerobicsRecordDao.Properties.MeanHeartRate.notEq(-1)
                , AerobicsRecordDao.Properties.IsUpload.eq(false))
                .limit(limit)
                .build()
                .list();
    }

    /**
     * 获取未上传到服务器已删除的数据记录
     *
     * @param ownerUserId
     * @param limit
     * @return
     */
    public List<AerobicsRecord> getDeletedRecords(long ownerUserId, int limit) {
        // Returns only soft-deleted rows still marked not uploaded, the state markRecordDeleted
        // leaves. At most limit rows come back, in no set order.
        return recordDao.queryBuilder().where(AerobicsRecordDao.Properties.UserId.eq(ownerUserId)
                , AerobicsRecordDao.Properties.Deleted.eq(1)
                , AerobicsRecordDao.Properties.IsUpload.eq(false))
                .limit(limit)
                .build()
                .list();
    }

    /**
     * 根据用户ID和 有氧类型查询已经上传的记录
     * @param ownerUserId
     * @param type
     * @return
     */
    public List<AerobicsRecord> getRecordsByType(long ownerUserId, int type) {
        // Uploaded, non-deleted rows of one type for the user, oldest measurement first. There is
        // no limit, so the full history is loaded.
        return recordDao.queryBuilder().where(AerobicsRecordDao.Properties.UserId.eq(ownerUserId)
                , AerobicsRecordDao.Properties.Deleted.eq(0)
                , AerobicsRecordDao.Properties.IsUpload.eq(true)
                , AerobicsRecordDao.Properties.AerobicsType.eq(type))
                .orderAsc(AerobicsRecordDao.Properties.MeasurementTime)
                .build()
                .list();
    }

    /**
     * 获取最新上传的记录
     *
     * @param ownerUserId
     * @return
     */
    public AerobicsRecord getFirstRecord(long ownerUserId) {
        // Sorting newest measurement first and keeping one row gives the user's latest uploaded,
        // non-deleted record of any type, or null if there is none.
        List<AerobicsRecord> list = recordDao.queryBuilder().where(AerobicsRecordDao.Properties.UserId.eq(ownerUserId)
                , AerobicsRecordDao.Properties.Deleted.eq(0)
                , AerobicsRecordDao.Properties.IsUpload.eq(true))
                .orderDesc(AerobicsRecordDao.Properties.MeasurementTime)
                .limit(1)
                .build()
                .list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public AerobicsRecord getLastRecord(AerobicsRecord record) {
        // Finds the uploaded, non-deleted record of the same user and type measured just before
        // the given one. The strict lt on MeasurementTime leaves out the record itself and any
        // record with the same time. Returns null when the given record is the earliest.
        List<AerobicsRecord> list = recordDao.queryBuilder().where(AerobicsRecordDao.Properties.UserId.eq(record.getUserId())
                , AerobicsRecordDao.Properties.IsUpload.eq(true)
                , AerobicsRecordDao.Properties.Deleted.eq(0)
                , AerobicsRecordDao.Properties.AerobicsType.eq(record.getAerobicsType())
                , AerobicsRecordDao.Properties.MeasurementTime.lt(record.getMeasurementTime()))
                .orderDesc(AerobicsRecordDao.Properties.MeasurementTime)
                .limit(1)
                .build()
                .list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public AerobicsRecord getRecordBySportId(String sportId) {
        // No deleted or upload filter is applied, so soft-deleted rows are found too. Only the
        // first row of the result is returned.
        List<AerobicsRecord> list = this.dbDao.queryBuilder().where(AerobicsRecordDao.Properties.SportId.eq(sportId))
                .build()
                .list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 查询每天的汇总记录
     *
     * @param ownerUserId 用户ID
     * @param aerobicsType 有氧类型
     * @return
     */
    public List<SumAerobicsRecord> getSumRecordsForDay(long ownerUserId, int aerobicsType) {
        // Builds the day aggregate: the user's uploaded, non-deleted rows of one type are grouped
        // by the calendar day of MeasurementTime through SQLite strftime, in ascending day order.
        List<SumAerobicsRecord> list = new ArrayList<>();
        StringBuilder sbQuery = new StringBuilder();
        // Per group the query gives the earliest and latest measurement as BEGIN_DATE and
        // END_TIME, the averages of aerobics and sport age, and max or min of the other columns.
        // Each aggregate is aliased to its own column name so readSumRecord can find it through
        // the DAO's columnName. aerobicsType, an int, is put straight into the SQL text, while the
        // user ID is bound to the ? parameter.
        sbQuery.append("select ").append("min(" + AerobicsRecordDao.Properties.MeasurementTime.columnName + ") as BEGIN_DATE")
                .append(",").append("max(" + AerobicsRecordDao.Properties.MeasurementTime.columnName + ") as END_TIME")
                .append(", ").append("avg(" + AerobicsRecordDao.Properties.Aerobics.columnName + ") as " + AerobicsRecordDao.Properties.Aerobics.columnName)
                .append(", ").append("avg(" + AerobicsRecordDao.Properties.SportAge.columnName + ") as " + AerobicsRecordDao.Properties.SportAge.columnName)
                .append(",").append("max(" + AerobicsRecordDao.Properties.Age.columnName + ") as " + AerobicsRecordDao.Properties.Age.columnName)
                .append(",").append("max(" + AerobicsRecordDao.Properties.DistributionDataVersion.columnName + ") as " + AerobicsRecordDao.Properties.DistributionDataVersion.columnName)
                .append(", ").append("min(" + AerobicsRecordDao.Properties.Sex.columnName + ") as " + AerobicsRecordDao.Properties.Sex.columnName)
                .append(", ").append("max(" + AerobicsRecordDao.Properties.LevelDataVersion.columnName + ") as " + AerobicsRecordDao.Properties.LevelDataVersion.columnName)
                .append(" ").append("from ").append(" ").append("AEROBICS_RECORD")
                .append(" ")
                .append("where USER_ID = ? ")
                .append(" and ").append("`" + AerobicsRecordDao.Properties.Deleted.columnName + "` = 0 ")
                .append(" and ").append(AerobicsRecordDao.Properties.AerobicsType.columnName).append(" = ").append(aerobicsType)
                .append(" and ")
                .append(AerobicsRecordDao.Properties.IsUpload.columnName + " = 1 ")
                .append(" group by strftime('%Y-%m-%d', "+AerobicsRecordDao.Properties.MeasurementTime.columnName+") ")
                .append("order by strftime('%Y-%m-%d', "+AerobicsRecordDao.Properties.MeasurementTime.columnName+") ASC");
        // The user ID is bound as a string argument for the USER_ID placeholder.
        Cursor cursor = getDb().rawQuery(sbQuery.toString(), new String[]{ownerUserId + ""});

        while (cursor.moveToNext()) {
            // Each cursor row is one day group; sum type 1 marks it as daily.
            SumAerobicsRecord record = readSumRecord(cursor, 1);
            // The type is not a selected column, so it is copied from the argument.
            record.setAerobicsType(aerobicsType);
            list.add(record);
        }
        cursor.close();
        return list;
    }

    /**
     * 查询每周汇总记录
     *
     * @param ownerUserId 用户ID
     * @param aerobicsType 有氧类型
     * @return
     */
    public List<SumAerobicsRecord> getSumRecordsForWeek(long ownerUserId, int aerobicsType) {
        List<SumAerobicsRecord> list = new ArrayList<>();
        StringBuilder sbQuery = new StringBuilder();
        // Same query as the day version, except that rows are grouped by strftime('%Y-%W'): the
        // year plus a zero-padded week number, with weeks starting on Monday. Days before a year's
        // first Monday fall in week 00. Since the week is zero-padded, sorting the text also sorts
        // the weeks across years.
        sbQuery.append("select ").append("min(" + AerobicsRecordDao.Properties.MeasurementTime.columnName + ") as BEGIN_DATE")
                .append(",").append("max(" + AerobicsRecordDao.Properties.MeasurementTime.columnName + ") as END_TIME")
                .append(", ").append("avg(" + AerobicsRecordDao.Properties.Aerobics.columnName + ") as " + AerobicsRecordDao.Properties.Aerobics.columnName)
                .append(", ").append("avg(" + AerobicsRecordDao.Properties.SportAge.columnName + ") as " + AerobicsRecordDao.Properties.SportAge.columnName)
                .append(",").append("max(" + AerobicsRecordDao.Properties.Age.columnName + ") as " + AerobicsRecordDao.Properties.Age.columnName)
                .append(",").append("max(" + AerobicsRecordDao.Properties.DistributionDataVersion.columnName + ") as " + AerobicsRecordDao.Properties.DistributionDataVersion.columnName)
                .append(", ").append("min(" + AerobicsRecordDao.Properties.Sex.columnName + ") as " + AerobicsRecordDao.Properties.Sex.columnName)
                .append(", ").append("max(" + AerobicsRecordDao.Properties.LevelDataVersion.columnName + ") as " + AerobicsRecordDao.Properties.LevelDataVersion.columnName)
                .append(" ").append("from ").append(" ").append("AEROBICS_RECORD")
                .append(" ")
                .append("where USER_ID = ? ")
                .append(" and ").append("`" + AerobicsRecordDao.Properties.Deleted.columnName + "` = 0 ")
                .append(" and ").append(AerobicsRecordDao.Properties.AerobicsType.columnName).append(" = ").append(aerobicsType)
                .append(" and ")
                .append(AerobicsRecordDao.Properties.IsUpload.columnName + " = 1 ")
                .append(" group by strftime('%Y-%W', "+AerobicsRecordDao.Properties.MeasurementTime.columnName+") ")
                .append("order by strftime('%Y-%W', "+AerobicsRecordDao.Properties.MeasurementTime.columnName+") ASC");
        Cursor cursor = getDb().rawQuery(sbQuery.toString(), new String[]{ownerUserId + ""});

        while (cursor.moveToNext()) {
            // Sum type 2 marks weekly groups.
            SumAerobicsRecord record = readSumRecord(cursor, 2);
            record.setAerobicsType(aerobicsType);
            list.add(record);
        }
        cursor.close();
        return list;
    }

    /**
     * 查询每月汇总记录
     *
     * @param ownerUserId
     * @param aerobicsType 有氧类型
     * @return
     */
    public List<SumAerobicsRecord> getSumRecordsForMonth(long ownerUserId, int aerobicsType) {
        List<SumAerobicsRecord> list = new ArrayList<>();
        StringBuilder sbQuery = new StringBuilder();
        // Same query as the day version, except that rows are grouped and ordered by
        // strftime('%Y-%m'), the year and a two-digit month, so each group is one calendar month.
        sbQuery.append("select ").append("min(" + AerobicsRecordDao.Properties.MeasurementTime.columnName + ") as BEGIN_DATE")
                .append(",").append("max(" + AerobicsRecordDao.Properties.MeasurementTime.columnName + ") as END_TIME")
                .append(", ").append("avg(" + AerobicsRecordDao.Properties.Aerobics.columnName + ") as " + AerobicsRecordDao.Properties.Aerobics.columnName)
                .append(", ").append("avg(" + AerobicsRecordDao.Properties.SportAge.columnName + ") as " + AerobicsRecordDao.Properties.SportAge.columnName)
                .append(",").append("max(" + AerobicsRecordDao.Properties.Age.columnName + ") as " + AerobicsRecordDao.Properties.Age.columnName)
                .append(",").append("max(" + AerobicsRecordDao.Properties.DistributionDataVersion.columnName + ") as " + AerobicsRecordDao.Properties.DistributionDataVersion.columnName)
                .append(", ").append("min(" + AerobicsRecordDao.Properties.Sex.columnName + ") as " + AerobicsRecordDao.Properties.Sex.columnName)
                .append(", ").append("max(" + AerobicsRecordDao.Properties.LevelDataVersion.columnName + ") as " + AerobicsRecordDao.Properties.LevelDataVersion.columnName)
                .append(" ").append("from ").append(" ").append("AEROBICS_RECORD")
                .append(" ")
                .append("where USER_ID = ? ")
                .append(" and ").append("`" + AerobicsRecordDao.Properties.Deleted.columnName + "` = 0 ")
                .append(" and ").append(AerobicsRecordDao.Properties.AerobicsType.columnName).append(" = ").append(aerobicsType)
                .append(" and ")
                .append(AerobicsRecordDao.Properties.IsUpload.columnName + " = 1 ")
                .append(" group by strftime('%Y-%m', "+AerobicsRecordDao.Properties.MeasurementTime.columnName+") ")
                .append("order by strftime('%Y-%m', "+AerobicsRecordDao.Properties.MeasurementTime.columnName+") ASC");
        Cursor cursor = getDb().rawQuery(sbQuery.toString(), new String[]{ownerUserId + ""});

        while (cursor.moveToNext()) {
            // Sum type 3 marks monthly groups.
            SumAerobicsRecord record = readSumRecord(cursor, 3);
            record.setAerobicsType(aerobicsType);
            list.add(record);
        }
        cursor.close();
        return list;
    }


    /**
     * Maps one aggregate row to a SumAerobicsRecord by column alias, so it only works with the
     * three queries above, which select these aliases. sumType is stored as given; the callers
     * pass 1 for day, 2 for week and 3 for month.
     */
    public SumAerobicsRecord readSumRecord(Cursor cursor, int sumType) {
        SumAerobicsRecord record = new SumAerobicsRecord();
        record.setType(sumType);

        int index = cursor.getColumnIndex("BEGIN_DATE");
        String startDate = cursor.getString(index);
        index = cursor.getColumnIndex("END_TIME");
        String endDate = cursor.getString(index);

        index = cursor.getColumnIndex(AerobicsRecordDao.Properties.SportAge.columnName);
        // avg yields a real number that getInt cuts down to an integer: an average sport age of
        // 34.6 is stored as 34.
        int sportAge = cursor.getInt(index);
        record.setSportAge(sportAge);

        record.setBeginDate(startDate);
        record.setEndDate(endDate);

        index = cursor.getColumnIndex(AerobicsRecordDao.Properties.Aerobics.columnName);
        // The average aerobics stays a float: a day with records of 40 and 45 gives 42.5.
        float aerobics = cursor.getFloat(index);
        record.setAerobics(aerobics);

        index = cursor.getColumnIndex(AerobicsRecordDao.Properties.Age.columnName);
        // Age and the two data versions come from max and Sex from min over the group. If values
        // differ within a group, the highest age and versions and the lowest sex value are
        // reported.
        int age = cursor.getInt(index);
        record.setAge(age);

        index = cursor.getColumnIndex(AerobicsRecordDao.Properties.DistributionDataVersion.columnName);
        int distributionDataVersion = cursor.getInt(index);
        record.setDistributionDataVersion(distributionDataVersion);
        index = cursor.getColumnIndex(AerobicsRecordDao.Properties.Sex.columnName);
        int sex = cursor.getInt(index);
        record.setSex(sex);
        index = cursor.getColumnIndex(AerobicsRecordDao.Properties.LevelDataVersion.columnName);
        int levelDataVersion = cursor.getInt(index);
        record.setLevelDataVersion(levelDataVersion);
        return record;
    }

    public void updateUploadedRecords(List<AerobicsRecord> list) {
        // Writes the records back as they are, replacing rows with matching keys in one
        // transaction. It sets no flags, so any isUpload change must already be on the objects.
        recordDao.insertOrReplaceInTx(list);
    }

    public void deleteInvalidRecord(AerobicsRecord record) {
        // Removes the row by the entity's key at once. This skips the soft-delete path, so nothing
        // is queued for upload.
        recordDao.delete(record);
    }

    public void deleteRecordBySportId(String key) {
        // Deletes by primary key right away, with no soft-delete marking.
        recordDao.deleteByKey(key);
    }

    public void deleteRecords(List<String> keys) {
        // Removes every given key in one transaction.
        recordDao.deleteByKeyInTx(keys);
    }

    /**
     * 标记记录已删除
     *
     * @param key
     */
    public void markRecordDeleted(String key) {
        // Soft delete: the row stays with deleted=1 and isUpload=false, so
        // getDeletedRecords picks it up. Does nothing for an unknown key. saveRecord,
        // by contrast, removes deleted records outright.
        AerobicsRecord record = recordDao.load(key);
        // An unknown key loads null, and the method then does nothing.
        if (record != null) {
            record.setDeleted(1);
            // Clearing isUpload puts the row back in the upload queue, even if it was uploaded
            // before.
            record.setIsUpload(false);
            //标记已删除，更新数据
            recordDao.update(record);
        }
    }


}
