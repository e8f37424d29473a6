/*
 * Stores and reads raw sleep records through a greenDAO DAO. It also runs raw SQL against the
 * DAO's SQLiteDatabase and table name, which the constructor captures once, so both paths work on
 * the same table. Single inserts, batch insert-or-replace in one transaction, upload-flag updates
 * and queries by user, id, date range or exact date all go through this shared DAO.
 */
package gz.calrovia.weidong.logic.sleep.database.daomanager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.query.QueryBuilder;

import gz.calrovia.weidong.logic.sleep.database.dao.SleepOriginDao;
import gz.calrovia.weidong.logic.sleep.database.module.SleepOrigin;

import java.util.ArrayList;
import java.util.List;

public class SleepOriginDbManager implements SleepOrginDbManageInterface {

    private SleepOriginDao dao;

    /**
     * Taken from the DAO at construction and reused by every raw query and update below.
     */
    SQLiteDatabase db;

    String strtable;


    public SleepOriginDbManager(SleepOriginDao dao) {
        this.dao = dao;
        db=dao.getDatabase();
        strtable=dao.getTablename();

    }

    @Override
    public boolean addSleepOrginRecord(SleepOrigin sleepOrigin) {
        boolean states = false;
        // A null record or a null id is refused with false before the database is touched.
        if (sleepOrigin == null || sleepOrigin.getId() == null) {
            return states;
        }
        dao.insert(sleepOrigin);
        return true;
    }

    public List<SleepOrigin> getBetweenTimeByUserId(long userId, String startTime, String endTime){
        // Grouping by the timestamp cut to whole seconds keeps one row per distinct second.
        // Because of SQLite's bare-column rule with max(), each group returns the row with the
        // longest LEVEL_SET. BETWEEN compares text and includes both ends, so startTime and
        // endTime must use the same format as MEASUREMENT_DATE.
        String sql="select *,max(length(LEVEL_SET)) as LEVEL_SET from SLEEP_ORIGIN where USER_ID = ? and MEASUREMENT_DATE between ? and ? group by strftime('%Y-%m-%d %H:%M:%S',MEASUREMENT_DATE) order by MEASUREMENT_DATE asc, created asc" ;
        List<SleepOrigin> list= new ArrayList<SleepOrigin>();
        // The user id is bound as a string.
        Cursor c = db.rawQuery(sql, new String[] {"" + userId,startTime,endTime});
        while(c.moveToNext()){
            // readEntity reads columns by position from 0, so it takes the select * columns, and
            // the extra aggregate column appended after them is not read.
            SleepOrigin st1 = dao.readEntity(c, 0);
            list.add(st1);
        }
        if(c != null){
            c.close();
        }
        return list;
    }

    @Override
    public void addListSleepOrginRecord(final List<SleepOrigin> sleepOrigins) {
        if (sleepOrigins == null || sleepOrigins.isEmpty()) {
            return;
        }
        // All rows commit together; if one insert throws, the transaction rolls back.
        // insertOrReplace overwrites any row with the same key.
        dao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < sleepOrigins.size(); i++) {
                    SleepOrigin sleepOrigin = sleepOrigins.get(i);
                    dao.insertOrReplace(sleepOrigin);
                }
            }
        });

    }

    @Override
    public boolean UpdateSleepOrginUploaded(String sleepOriginId, int uploaed) {
        ContentValues cv = new ContentValues();
        cv.put("uploaded", uploaed);
        // Sets the "uploaded" column on the row with this id and returns true only if at least one
        // row changed; an unknown id gives false.
        int update = db.update(dao.getTablename(), cv, "id=?", new String[] {sleepOriginId});
        return update == 0 ? false : true;
    }

    @Override
    public boolean UpdateSleepUploaed(final List<SleepOrigin> sleepOrigins) {
        if (sleepOrigins == null || sleepOrigins.isEmpty()) {
            // Nothing to save counts as success.
            return true;
        }
        dao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < sleepOrigins.size(); i++) {
                    SleepOrigin sleepOrigin = sleepOrigins.get(i);
                    dao.insertOrReplace(sleepOrigin);
                }
            }
        });
        return true;
    }

    @Override
    public List<SleepOrigin> findListSleepOrigin(long userid) {
        QueryBuilder qb = dao.queryBuilder();
        List<SleepOrigin> list = qb.where(gz.calrovia.weidong.logic.sleep.database.dao.SleepOriginDao.Properties.UserId.eq(userid)).list();
        return list;
    }

    @Override
    public SleepOrigin findByListSleepOrigin(String sleepOriginid) {
        // If no row matches the id, an empty new SleepOrigin is returned rather than null.
        SleepOrigin sleepOrigin=new SleepOrigin();
        Cursor c = db.rawQuery("select * from " + strtable +" where id=?", new String[]{sleepOriginid});
        if (c.moveToFirst()) {
            sleepOrigin = dao.readEntity(c, 0);
        }
        if (c != null) {
            c.close();
        }
        return sleepOrigin;
    }

    @Override
    public List<SleepOrigin> findListNoUpoad(long userid, int limit) {
        QueryBuilder qb = dao.queryBuilder();
        // Only rows with Uploaded equal to 0 are returned, newest MeasurementDate first, capped at
        // limit rows.
        List<SleepOrigin> list = qb.where(SleepOriginDao.Properties.UserId.eq(userid)
                ,SleepOriginDao.Properties.Uploaded.eq(0)).limit(limit).orderDesc(SleepOriginDao.Properties.MeasurementDate).list();
        return list;
    }

    @Override
    public List<SleepOrigin> findByDate(long userid, String date, String levelset) {
        QueryBuilder qb = dao.queryBuilder();
        // Date and level set must match the stored text exactly.
        List<SleepOrigin> list = qb.where(SleepOriginDao.Properties.UserId.eq(userid)
                ,SleepOriginDao.Properties.MeasurementDate.eq(date),SleepOriginDao.Properties.LevelSet.eq(levelset)).list();
        return list;
    }
}
