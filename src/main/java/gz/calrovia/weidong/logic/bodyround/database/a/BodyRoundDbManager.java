/*
 * Reads and writes a user's body-circumference records through the injected DAO. Every lookup
 * except countByUser keeps only rows whose Deleted flag is 0 and orders them by measurement date.
 * delete and deleteById remove rows by primary key rather than setting that flag.
 */
package gz.calrovia.weidong.logic.bodyround.database.a;

import com.calrovia.common.DateUtils2;
import com.calrovia.foundation.sqliteaccess.query.QueryBuilder;

import gz.calrovia.weidong.db.BaseDbManager;
import gz.calrovia.weidong.db.dao.BodyRoundDao;
import gz.calrovia.weidong.logic.bodyround.database.module.BodyRound;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BodyRoundDbManager extends BaseDbManager<BodyRoundDao> {

    private BodyRoundDao dao;

    public BodyRoundDbManager(BodyRoundDao dao) {
        super(dao);
        this.dao = dao;
    }

    public void saveAll(List<BodyRound> list) {
        // A null or empty list is ignored; otherwise the rows go to insertOrReplaceInTx as one
        // batch.
        if (list == null || list.isEmpty())
            return;
        List<BodyRound> saveList = new ArrayList<>();
        saveList.addAll(list);
        dao.insertOrReplaceInTx(list);
    }

    public void save(BodyRound bodyRound) {
        if (bodyRound == null)
            return;
        dao.insertOrReplace(bodyRound);
    }

    public void delete(BodyRound bodyRound) {
        // A null record is ignored; only its id matters, because the row is removed by key.
        if (bodyRound == null)
            return;
        dao.deleteByKey(bodyRound.getId());
    }

    public void deleteById(long id) {
        // Wraps the id in a throwaway BodyRound so that the key-based delete path does the
        // removal.
        BodyRound bodyRound = new BodyRound();
        bodyRound.setId(id);
        delete(bodyRound);
    }

    /**
     * The page index is zero-based: pageIndex 1 with pageSize 10 skips 10 rows, oldest first. A
     * null query result becomes an empty list.
     */
    public List<BodyRound> findPageByUser(long userId, int pageIndex, int pageSize) {
        QueryBuilder<BodyRound> builder = dao.queryBuilder();
        List<BodyRound> list = builder.where(BodyRoundDao.Properties.UserId.eq(userId), BodyRoundDao.Properties.Deleted.eq(0)).orderAsc(BodyRoundDao.Properties.MeasurementDate).offset(pageIndex * pageSize).limit(pageSize).list();
        if (list == null)
            list = new ArrayList<>();
        return list;
    }

    /**
     * from and to bound MeasurementDate as passed to between; results come newest first and are
     * never null.
     */
    public List<BodyRound> findBetween(long userId, long from, long to) {
        QueryBuilder<BodyRound> builder = dao.queryBuilder();
        List<BodyRound> list = builder.where(BodyRoundDao.Properties.UserId.eq(userId), BodyRoundDao.Properties.MeasurementDate.between(from, to), BodyRoundDao.Properties.Deleted.eq(0)).orderDesc(BodyRoundDao.Properties.MeasurementDate).list();
        if (list == null)
            list = new ArrayList<>();
        return list;
    }

    /**
     * The day is bounded by the DateUtils2 start and end of the day that holds timeMillis. The
     * newest non-deleted record in that span is returned, or null if there is none.
     */
    public BodyRound findByDay(long userId, long timeMillis) {
        Date selectDate = new Date(timeMillis);
        long start = DateUtils2.getStartOfDay(selectDate).getTime();
        long end = DateUtils2.getEndOfDay(selectDate).getTime();

        QueryBuilder<BodyRound> builder = dao.queryBuilder();
        List<BodyRound> list = builder.where(BodyRoundDao.Properties.UserId.eq(userId), BodyRoundDao.Properties.MeasurementDate.between(start, end),
                BodyRoundDao.Properties.Deleted.eq(0)).orderDesc(BodyRoundDao.Properties.MeasurementDate).limit(1).list();
        return (list == null || list.isEmpty()) ? null : list.get(0);
    }

    /**
     * Returns the newest non-deleted record for the user, or null when the user has none.
     */
    public BodyRound findLatest(long userId) {
        QueryBuilder<BodyRound> builder = dao.queryBuilder();
        List<BodyRound> list = builder.where(BodyRoundDao.Properties.UserId.eq(userId),
                BodyRoundDao.Properties.Deleted.eq(0)).orderDesc(BodyRoundDao.Properties.MeasurementDate).limit(1).list();
        return (list == null || list.isEmpty()) ? null : list.get(0);
    }

    /**
     * Unlike the other queries this one has no Deleted filter, so it also counts deleted rows; the
     * long count is narrowed to int.
     */
    public int countByUser(long userId) {
        QueryBuilder<BodyRound> builder = dao.queryBuilder();
        builder.where(BodyRoundDao.Properties.UserId.eq(userId));
        return (int) builder.buildCount().count();
    }
}
