/*
 * Stores weight, mood and target records through three DAOs held by a process-wide singleton, and
 * reads weight records back either row by row or averaged per day, week, month or year. Most
 * weight-record reads pass their results through fillRecord or fillRecords. These complete any
 * record whose needFillData is true using WeightUtil.fillWeightRecord and the caller's
 * WeightUserInfo, then write the completed rows back. Soft deletion sets Deleted to 1 and
 * IsUpdated to true, so listings that filter on Deleted = 0 hide those rows, while
 * listRecordsLimit, which filters only on IsUpdated, still returns them. Mood records use
 * IsUpdated the same way for listMoods and deleteMoods.
 */
package com.calrovia.component.weightmanager.database.dao;

import com.calrovia.component.weightmanager.WeightUserInfo;
import com.calrovia.component.weightmanager.WeightUtil;
import com.calrovia.component.weightmanager.database.module.WeightMoodRecord;
import com.calrovia.component.weightmanager.database.module.WeightMoodRecordDao;
import com.calrovia.component.weightmanager.database.module.WeightRecord;
import com.calrovia.component.weightmanager.database.module.WeightRecordDao;
import com.calrovia.component.weightmanager.database.module.WeightTargetRecord;
import com.calrovia.component.weightmanager.database.module.WeightTargetRecordDao;
import com.tencent.wcdb.Cursor;

import java.util.ArrayList;
import java.util.List;

public class WeightStoreImpl implements WeightRecordStore {
    private final String className = WeightStoreImpl.class.getName();
    /**
     * Set on the first getInstance call; later calls ignore their DAO arguments and return this
     * object.
     */
    private static WeightStoreImpl instance = null;
    private WeightRecordDao recordDao;
    private WeightMoodRecordDao moodDao;
    private WeightTargetRecordDao targetDao;

    private WeightStoreImpl(WeightRecordDao dao, WeightMoodRecordDao moodDao, WeightTargetRecordDao targetDao) {
        this.recordDao = dao;
        this.moodDao = moodDao;
        this.targetDao = targetDao;
    }

    public static WeightRecordStore getInstance(WeightRecordDao dao, WeightMoodRecordDao moodDao, WeightTargetRecordDao targetDao) {
        if (instance == null) {
            instance = new WeightStoreImpl(dao, moodDao, targetDao);
        }
        return instance;
    }


    @Override
    public boolean replaceRecord(WeightRecord rec, WeightUserInfo info) {
        // A record for which validateWeightRecord returns true is not written and false is
        // returned. Otherwise it is completed with the user info and stored, replacing any row
        // with the same key.
        if (WeightUtil.validateWeightRecord(rec) == true)
            return false;
        rec = WeightUtil.fillWeightRecord(rec, info);
        recordDao.insertOrReplace(rec);
        return true;
    }

    @Override
    public boolean removeRecords(List<WeightRecord> records, WeightUserInfo info) {

        // Only records for which validateWeightRecord returns false are kept, each completed with
        // the user info before the transaction starts.
        final List<WeightRecord> a = new ArrayList<WeightRecord>();
        for (WeightRecord rec : records) {
            if (WeightUtil.validateWeightRecord(rec) == false) {
                WeightRecord wr = WeightUtil.fillWeightRecord(rec, info);
                a.add(wr);
            }
        }
        // All writes run in one session transaction, so the batch is stored together or not at
        // all.
        recordDao.getSession().runInTx(new Runnable() {

            @Override
            public void run() {
                for (WeightRecord rec : a) {
                    // Each incoming record is compared with the stored row of the same id to
                    // decide whether to write it.
                    WeightRecord r = recordDao.load(rec.getId());
                    // A stored row already marked deleted is left as it is, so an incoming copy
                    // cannot bring it back.
                    if (r != null && r.getDeleted() != null && r.getDeleted() == 1) {
                        continue;
                    }
                    // An incoming record that is marked deleted and has no stored row is skipped
                    // rather than inserted. Example: stored A has Deleted 1 and B has no row;
                    // incoming A with Deleted 0 and B with Deleted 1 both end up unwritten.
                    if(r == null &&rec.getDeleted() != null && rec.getDeleted() ==1){
                        continue;
                    }
                    // Every other record is written with insert-or-replace, so an existing row is
                    // overwritten and a missing one is created.
                    recordDao.insertOrReplace(rec);
                }
            }
        });
        return true;
    }

    @Override
    public boolean replaceRecords(List<WeightRecord> records, WeightUserInfo info) {
        // Walks the caller's list by index because entries are removed in place. The list the
        // caller passed loses every record that validateWeightRecord flags.
        for (int index = 0; index < records.size(); index++) {
            WeightRecord r = records.get(index);
            if (WeightUtil.validateWeightRecord(r) == true) {
                records.remove(index);
                // A flagged record is also removed outright from the table through deleteRecord.
                this.deleteRecord(r);
                // the next record has moved into this slot
                index--;
            } else {
                // The return value is not used here; the update below writes the objects still
                // held in records.
                WeightUtil.fillWeightRecord(r, info);
            }
        }

        // Only the records left in the list are updated, in one transaction.
        recordDao.updateInTx(records);
        return true;
    }

    @Override
    public WeightRecord loadRecord(String id, WeightUserInfo info) {
        if(id == null){
            return null;
        }
        // A missing id gives null from load, which fillRecord passes through. A found record may
        // be completed and rewritten before it is returned.
        WeightRecord rec = recordDao.load(id);
        rec = fillRecord(rec, info);
        return rec;
    }

    @Override
    public List<WeightRecord> listRecordsPaged(long userId, int offset, int limit, WeightUserInfo info) {
        // Returns one page of the user's live records that have a measurement date, newest first;
        // offset and limit count single records.
        List<WeightRecord> recs = recordDao.queryBuilder()
                .where(WeightRecordDao.Properties.UserId.eq(userId),
                        WeightRecordDao.Properties.Deleted.eq(0),
                        WeightRecordDao.Properties.MeasurementDate.isNotNull())
                .offset(offset).limit(limit).orderDesc(WeightRecordDao.Properties.MeasurementDate_Date)
                .list();
        // An empty page is returned as an empty list, not null.
        if (recs == null)
            recs = new ArrayList<WeightRecord>();
        recs = fillRecords(recs, info);
        return recs;
    }

    @Override
    public List<WeightRecord> listRecordsOnDate(long userId, String dateString, WeightUserInfo info) {
        // MeasurementDate is compared as stored text, so only records that sort strictly after
        // dateString are returned, with no upper bound and no limit.
        List<WeightRecord> records = recordDao.queryBuilder()
                .where(WeightRecordDao.Properties.UserId.eq(userId),
                        WeightRecordDao.Properties.MeasurementDate.gt(dateString),
                        WeightRecordDao.Properties.Deleted.eq(0),
                        WeightRecordDao.Properties.MeasurementDate.isNotNull())
                .orderDesc(WeightRecordDao.Properties.MeasurementDate).list();
        records = fillRecords(records, info);
        return records;
    }

    @Override
    public List<WeightRecord> listRecordsAfter(WeightRecord record, long UserId, WeightUserInfo info, int limit) {
        // UserId and limit are joined into the SQL text, while the measurement date is a bound
        // argument. The inner query picks the user's live records older than the given record,
        // newest first.
        String sql = "select * from ( " +
                "select * " +
                "from " + getTableName() +
                " where " + WeightRecordDao.Properties.UserId.columnName + " = " + UserId +
                " and MEASUREMENT_DATE < ? and " +
                WeightRecordDao.Properties.Deleted.columnName + "= 0 " +
                " order by MEASUREMENT_DATE desc " +
                " )desc limit " + limit + ";";
        // The query runs on the database obtained from moodDao; the weight rows it returns are
        // then decoded with recordDao.
        Cursor c = moodDao.getDatabase().rawQuery(sql, new String[]{record.getMeasurementDate()});
        List<WeightRecord> res = new ArrayList<WeightRecord>();
        // The reference record is always the first element, even when no older record exists, so
        // the result holds at most limit + 1 records.
        res.add(record);
        while (c.moveToNext()) {
            // readEntity starts at column 0, which relies on select * returning the table's
            // columns in the order the DAO maps them.
            WeightRecord rec = recordDao.readEntity(c, 0);
            res.add(rec);
        }
        c.close();
        return fillRecords(res, info);
    }

    private String getTableName() {
        return recordDao.getTablename();
    }

    /**
     * strftime patterns used to bucket MEASUREMENT_DATE; %W is the week of the year, counted from
     * Monday.
     */
    private final String dayFormat = "%Y-%m-%d";
    private final String weekFormat = "%Y-%W";
    private final String monthFormat = "%Y-%m";
    private final String yearFormat = "%Y";

    @Override
    public List<WeightRecord> listRecordsBetween(long userId, int offset, int limit, WeightUserInfo info) {
        // One averaged record per calendar day.
        List<WeightRecord> recs = queryAverages(dayFormat, userId, offset, limit);
        recs = fillRecords(recs, info);
        return recs;
    }

    @Override
    public List<WeightRecord> listRecordsLatest(long userId, int offset, int limit, WeightUserInfo info) {
        // One averaged record per month.
        List<WeightRecord> recs = queryAverages(monthFormat, userId, offset, limit);
        recs = fillRecords(recs, info);
        return recs;
    }

    @Override
    public List<WeightRecord> listRecordsOldest(long userId, int offset, int limit, WeightUserInfo info) {
        // One averaged record per week.
        List<WeightRecord> recs = queryAverages(weekFormat, userId, offset, limit);
        recs = fillRecords(recs, info);
        return recs;
    }

    @Override
    public List<WeightRecord> listRecordsSince(long userId, int offset, int limit, WeightUserInfo info) {
        // One averaged record per year.
        List<WeightRecord> recs = queryAverages(yearFormat, userId, offset, limit);
        recs = fillRecords(recs, info);
        return recs;
    }

    private List<WeightRecord> queryAverages(String dateFormat, long userId, int offset, int limit) {
        // Averages the user's live records per date bucket. NULLIF turns zero readings into NULL,
        // which avg skips, so a missing body value does not pull the mean down: BMI values 0, 22
        // and 24 on one day average to 23, not about 15.3. WEIGHT is averaged without NULLIF, so
        // zeros count there. MEASUREMENT_DATE is a bare column of the group, so it comes from one
        // row of that bucket and is not a computed date.
        String sql = "select * from (" +
                "select avg(WEIGHT) as WEIGHT, " +
                "avg(NULLIF(BMI,0)) as BMI, " +
                "avg(NULLIF(PBF,0)) as PBF, " +
                "avg(NULLIF(BONE,0)) as BONE, " +
                "avg(NULLIF(WATER,0)) as WATER, " +
                "avg(NULLIF(LEVEL,0)) as LEVEL, " +
                "avg(NULLIF(MUSCLE,0)) as MUSCLE, " +
                "avg(NULLIF(RESISTANCE50K,0)) as RESISTANCE50K, " +
                "avg(NULLIF(RESISTANCE5K,0)) as RESISTANCE5K, " +
                "MEASUREMENT_DATE as MEASUREMENT_DATE  " +
                "from " + getTableName() + " where USER_ID=" + userId + " and " +
                WeightRecordDao.Properties.Deleted.columnName + "= 0 " +
                "  group by strftime('" + dateFormat + "', MEASUREMENT_DATE) " +
                " ) order by MEASUREMENT_DATE desc limit " + limit + " offset " + offset;
        // No arguments are bound because userId, limit and offset are already in the SQL text.
        // Limit and offset count buckets, not raw records: five records spread over two days give
        // two rows for the day format.
        Cursor c = recordDao.getDatabase().rawQuery(sql, new String[]{});
        ArrayList<WeightRecord> result = new ArrayList<WeightRecord>();
        while (c.moveToNext()) {
            // Each bucket becomes a new WeightRecord that carries the caller's userId.
            WeightRecord rec = readRecord(c, userId);
            result.add(rec);
        }
        c.close();
        return result;
    }

    /**
     * Maps one averaged row (the columns queryAverages selects). The query selects no user column,
     * so userId comes from the caller, and no id is set here.
     */
    private WeightRecord readRecord(Cursor c, long uid) {
        WeightRecord rec = new WeightRecord();
        rec.setWeight(c.getDouble(c.getColumnIndex("WEIGHT")));
        rec.setMeasurementDate(c.getString(c.getColumnIndex("MEASUREMENT_DATE")));
        rec.setBmi(c.getDouble(c.getColumnIndex("BMI")));
        rec.setPbf(c.getDouble(c.getColumnIndex("PBF")));
        rec.setBone(c.getDouble(c.getColumnIndex("BONE")));
        rec.setWater(c.getDouble(c.getColumnIndex("WATER")));
        // LEVEL is also an average but is read as an int, so SQLite drops its fractional part.
        rec.setLevel(c.getInt(c.getColumnIndex("LEVEL")));
        rec.setResistance50k(c.getDouble(c.getColumnIndex("RESISTANCE50K")));
        rec.setResistance5k(c.getDouble(c.getColumnIndex("RESISTANCE5K")));
        rec.setUserId(uid);
        rec.setMuscle(c.getDouble(c.getColumnIndex("MUSCLE")));
        return rec;

    }

    @Override
    public void removeRecord(WeightRecord record) {
        // Soft delete: the row stays with Deleted 1 and IsUpdated true, which hides it from
        // Deleted = 0 queries but keeps it in listRecordsLimit.
        record.setDeleted(1);
        record.setIsUpdated(true);
        recordDao.insertOrReplace(record);
    }


    @Override
    public List<WeightRecord> listRecordsLimit(long userId, int limit, WeightUserInfo info) {
        // Filters only on user and IsUpdated, so records soft-deleted by removeRecord are
        // included; newest first, at most limit.
        List<WeightRecord> records = recordDao.queryBuilder()
                .where(
                        WeightRecordDao.Properties.UserId.eq(userId),
                        WeightRecordDao.Properties.IsUpdated.eq(true)
                ).orderDesc(WeightRecordDao.Properties.MeasurementDate).limit(limit).list();
        records = fillRecords(records, info);
        return records;
    }

    public void deleteRecord(WeightRecord record) {
        // Removes the row outright, unlike removeRecord.
        recordDao.delete(record);
    }

    @Override
    public void saveRecords(List<WeightRecord> records) {
        // Removes every given record from the table in one transaction.
        recordDao.deleteInTx(records);
    }


    /**
     * Completes a record flagged by needFillData and stores the completed copy, so the next load
     * finds it already filled; null passes through.
     */
    private WeightRecord fillRecord(WeightRecord rec, WeightUserInfo info) {
        if (rec == null)
            return null;
        if (rec.needFillData() == true) {
            rec = WeightUtil.fillWeightRecord(rec, info);
            recordDao.insertOrReplace(rec);
        }
        return rec;
    }

    private List<WeightRecord> fillRecords(List<WeightRecord> records, WeightUserInfo info) {
        // Null and empty lists are returned unchanged, so a null input gives null back.
        if (records == null || records.isEmpty())
            return records;
        // Works on a copy and builds a new result list in the same order; the caller's list is not
        // modified here.
        List<WeightRecord> t = new ArrayList<WeightRecord>();
        List<WeightRecord> result = new ArrayList<WeightRecord>();
        t.addAll(records);
        boolean b = false;
        List<WeightRecord> filled = new ArrayList<WeightRecord>();
        for (WeightRecord r : t) {
            if (r.needFillData()) {
                r = WeightUtil.fillWeightRecord(r, info);
                filled.add(r);
                b = true;
                result.add(r);
            } else {
                result.add(r);
            }
        }
        // Completed records are written back in one transaction, and only when at least one needed
        // filling.
        if (b) {
            recordDao.insertOrReplaceInTx(filled);
        }
        return result;

    }

    @Override
    public int countRecords(long userId) {
        // Counts every row of the user, including rows soft-deleted with Deleted 1.
        String sql = "select count(0) as count " + "from " + getTableName() + " " +
                "where USER_ID = ?";
        Cursor c = recordDao.getDatabase().rawQuery(sql, new String[]{(""+userId)});
        int count = 0;
        // The aggregate yields one row; if none comes back, the count stays 0.
        while (c.moveToNext()) {
            count = c.getInt(c.getColumnIndex("count"));
        }
        c.close();
        return count;
    }


    @Override
    public boolean saveMood(WeightMoodRecord moodRecord) {

        if (moodRecord == null) {
            return false;
        }
        moodDao.insertOrReplace(moodRecord);
        return true;
    }

    @Override
    public boolean updateMood(WeightMoodRecord moodRecord) {
        // Updates by key; unlike saveMood there is no null check here.
        moodDao.update(moodRecord);
        return true;
    }

    @Override
    public WeightMoodRecord loadMood(String moodId, long weighId) {
        if (moodId == null) {
            return null;
        }
        // weighId is matched against UserId and moodId against WeightId; only the first match is
        // returned, or null.
        List<WeightMoodRecord> records = moodDao.
                queryBuilder().where(
                WeightMoodRecordDao.Properties.UserId.eq(weighId),
                WeightMoodRecordDao.Properties.WeightId.eq(moodId)).limit(1).list();
        if (records != null && !records.isEmpty()) {
            return records.get(0);
        }
        return null;
    }

    @Override
    public List<WeightMoodRecord> listMoods(long userId, int limit) {
        // Returns moods still flagged IsUpdated, at most limit, in no set order; deleteMoods
        // clears that flag so they drop out of this list.
        List<WeightMoodRecord> records = moodDao.
                queryBuilder().where(
                WeightMoodRecordDao.Properties.UserId.eq(userId),
                WeightMoodRecordDao.Properties.IsUpdated.eq(true)).limit(limit).list();

        return records;
    }

    @Override
    public boolean saveTarget(WeightTargetRecord targetRecord) {
        if (targetRecord == null) {
            return false;
        }
        targetDao.insertOrReplace(targetRecord);
        return true;
    }

    @Override
    public void deleteMood(WeightMoodRecord moodRecord) {
        if (moodRecord != null) {
            moodDao.delete(moodRecord);
        }
    }

    @Override
    public WeightTargetRecord loadTarget(long userId, String targetId) {
        if (targetId == null) {
            return null;
        }
        // Matches userId against UserId and targetId against WeightId, returning the first match
        // or null.
        List<WeightTargetRecord> records = targetDao.
                queryBuilder().where(WeightTargetRecordDao.Properties.UserId.eq(userId), WeightTargetRecordDao.Properties.WeightId.eq(targetId)).limit(1)
                .list();

        if (records != null && !records.isEmpty()) {
            return records.get(0);
        }

        return null;
    }

    @Override
    public void updateTarget(WeightTargetRecord target) {
        if (target != null) {
            // The given target row is deleted, not rewritten; a null target is ignored.
            targetDao.delete(target);
        }
    }

    @Override
    public boolean deleteMoods(List<WeightMoodRecord> reords) {
        // Moods stay in the table with IsUpdated set to false, which removes them from listMoods.
        // They are then updated together in one transaction.
        for (int i = 0; i < reords.size(); i++) {
            reords.get(i).setIsUpdated(false);
        }
        moodDao.updateInTx(reords);
        return true;
    }

    @Override
    public List<WeightMoodRecord> listMoodsByIds(List<String> ids, long userId) {
        // A null or empty id list gives null rather than an empty list; ids are matched against
        // the WeightId column.
        if (ids == null || ids.isEmpty()) {
            return null;
        }

        List<WeightMoodRecord> records = moodDao.queryBuilder()
                .where(WeightMoodRecordDao.Properties.UserId.eq(userId),
                        WeightMoodRecordDao.Properties.WeightId.in(ids)).list();
        return records;
    }

    @Override
    public List<WeightTargetRecord> listTargetsByIds(List<String> ids, long userId) {
        // Same rule as listMoodsByIds: a null or empty id list gives null, and ids are matched
        // against WeightId.
        if (ids == null || ids.isEmpty()) {
            return null;
        }

        List<WeightTargetRecord> records = targetDao.queryBuilder()
                .where(WeightTargetRecordDao.Properties.UserId.eq(userId),
                        WeightTargetRecordDao.Properties.WeightId.in(ids)).list();
        return records;
    }

    @Override
    public List<WeightRecord> listRecordsOnDateOrdered(long userId, String dateString, boolean asc, WeightUserInfo info) {
        return null;
    }

    @Override
    public boolean removeMood(WeightMoodRecord moodRecord) {
        return false;
    }

}
