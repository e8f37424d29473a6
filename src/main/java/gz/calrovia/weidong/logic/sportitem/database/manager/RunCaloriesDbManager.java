/*
 * Stores and reads each user's running calorie records through a greenDAO DAO, as the
 * RunCaloriesStore implementation. Writes use insert-or-replace, so a record whose key already
 * exists overwrites the old row. Upload tracking uses the IS_UPLOAD column: queryNotUploaded reads
 * rows where it is 0, and markUploaded sets it to 1 through the raw database from BaseDbManager.
 * queryByTime reads one device's records in a time window, starting slightly before the requested
 * start.
 */
package gz.calrovia.weidong.logic.sportitem.database.manager;

import android.content.ContentValues;
import android.text.TextUtils;

import com.calrovia.common.DateUtils2;

import gz.calrovia.weidong.db.BaseDbManager;
import gz.calrovia.weidong.db.dao.RunCaloriesDao;
import gz.calrovia.weidong.logic.sportitem.database.module.RunCalories;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RunCaloriesDbManager extends BaseDbManager<RunCaloriesDao> implements RunCaloriesStore {
    /**
     * Same DAO that is passed to the base class, kept here with its concrete type for typed
     * queries.
     */
    private RunCaloriesDao dao;

    public RunCaloriesDbManager(RunCaloriesDao dao) {
        super(dao);
        this.dao = dao;
    }

    @Override
    public long insert(RunCalories step) {
        // Returns the row id written; an existing row with the same key is replaced, not
        // duplicated.
        return dao.insertOrReplace(step);
    }

    @Override
    public void insertAll(List<RunCalories> list) {
        dao.insertOrReplaceInTx(list);
    }

    @Override
    public boolean exists(RunCalories step) {
        // A record counts as present only when user, calories string, start time and device all
        // match exactly, so two records that differ only in calories are both kept.
        List<RunCalories> list = dao.queryBuilder().where(RunCaloriesDao.Properties.UserId.eq(step.getUserId()),
                RunCaloriesDao.Properties.Calories.eq(step.getCalories()),
                RunCaloriesDao.Properties.StartTime.eq(step.getStartTime()),
                RunCaloriesDao.Properties.DeviceId.eq(step.getDeviceId())).build().list();
        return list != null && list.size() > 0;
    }


    @Override
    public int markUploaded(String uploadids) {
        ContentValues values = new ContentValues();
        values.put("IS_UPLOAD", 1);

        // Returns the number of rows changed, so 0 means no row has that ID.
        return getDb().update("RUN_CALORIES", values, RunCaloriesDao.Properties.Id.columnName+"=?", new String[]{
                String.valueOf(uploadids)
        });
    }

    @Override
    public List<RunCalories> queryNotUploaded(long userid) {
        // At most 100 rows per call with no ordering, so callers drain the backlog by marking each
        // batch uploaded and querying again.
        return dao.queryBuilder().where(RunCaloriesDao.Properties.UserId.eq(userid), RunCaloriesDao.Properties.IsUpload.eq(0)).limit(100).build().list();
    }

    @Override
    public List<RunCalories> queryByTime(String startTime, String endTime, String deviceId, long userId) {
        // widen the start of the range by 2 seconds
        try {
            // Widening keeps a record stored just before the requested start, e.g. 08:30:01
            // becomes 08:29:59. On a parse failure the exception is only printed and the original
            // start time is used. The start is read in the date-time format it is stored in.
            Date date = DateUtils2.parse(DateUtils2.getDateTimeFormat(), startTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.SECOND, -2);
            // The widened time is written back as text and replaces startTime only when the result
            // is non-empty.
            String temp = DateUtils2.format(calendar.getTimeInMillis());
            if (!TextUtils.isEmpty(temp)) {
                startTime = temp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both bounds are inclusive and results come back in ascending start-time order.
        return dao.queryBuilder().where(RunCaloriesDao.Properties.UserId.eq(userId), RunCaloriesDao.Properties.DeviceId.eq(deviceId),
                RunCaloriesDao.Properties.StartTime.ge(startTime), RunCaloriesDao.Properties.StartTime.le(endTime)).orderAsc(
                RunCaloriesDao.Properties.StartTime).list();
    }
}
