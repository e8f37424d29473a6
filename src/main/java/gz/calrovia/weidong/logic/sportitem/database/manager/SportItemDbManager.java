/*
 * Reads and writes a user's sport item records, mixing greenDAO queries with raw SQL on the
 * database from BaseDbManager. saveSportItem filters before storing: items under 60 seconds are
 * dropped, items with at least 100 steps or 100 distance are kept, and the rest are kept or
 * dropped by exercise type. The raw queries skip rows flagged DELETED and turn each cursor row
 * into an entity with toSportItem, which yields null when reading fails. Upload state lives in
 * IS_UPLOAD, read by getNotUploadSportItems and set by markUploaded.
 */
package gz.calrovia.weidong.logic.sportitem.database.manager;

import android.content.ContentValues;
import android.util.Log;

import com.tencent.wcdb.Cursor;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.crash.DbCrashHandler;
import gz.calrovia.weidong.db.BaseDbManager;
import gz.calrovia.weidong.db.dao.SportItemDao;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;

import java.util.ArrayList;
import java.util.List;

public class SportItemDbManager extends BaseDbManager {
    private SportItemDao sportItemDao;

    public SportItemDbManager(SportItemDao dao) {
        super(dao);
        sportItemDao = dao;
    }

    /**
     * 插入运动项数据
     */
    public long addSportItem(SportItem sportItem) {
        return sportItemDao.insert(sportItem);
    }

    /**
     * Returns an item whose range covers currentTime, bounds inclusive, or null if none does. When
     * items overlap, the query sets no order, so which one comes first is not fixed.
     */
    public SportItem findAtTime(String userId, String currentTime) {
        List<SportItem> list = sportItemDao.queryBuilder().where(SportItemDao.Properties.UserId.eq(userId),
                SportItemDao.Properties.StartTime.le(currentTime), SportItemDao.Properties.EndTime.ge(currentTime)).build().list();
        if(list==null || list.size() == 0)
            return null;
        return list.get(0);
    }

    public void deleteById(String id) {
        // Removes the row outright, unlike the DELETED flag that the raw queries filter on.
        sportItemDao.deleteByKey(id);
    }

    public long save(SportItem sportItem) {
        // Overwrites any existing row with the same key and returns its row id.
        return sportItemDao.insertOrReplace(sportItem);
    }

    /**
     * Returns -1 for a null or rejected item, otherwise the row id from save. For example, 59
     * seconds with 1000 steps returns -1, while 120 seconds with 150 steps is saved whatever the
     * type.
     */
    public long saveSportItem(SportItem sportItem) {
        if (null == sportItem) {
            return -1;
        }

        //运动项小于60秒的，不足以称为运动项
        if (sportItem.getExerciseTime() < 60) {
            return -1;
        }
        //有效的步数, 则保存
        if (null != sportItem.getStep() && sportItem.getStep() >= 100) {
            return save(sportItem);
        }

        //有效的距离, 则保存
        if (null != sportItem.getDistance() && sportItem.getDistance() >= 100) {
            return save(sportItem);
        }

        // Reached only when neither steps nor distance reach 100. Every listed type ends in save,
        // because types 2, 15 and 21 fall through to the final save even when the data type is not
        // 8. Any other type returns -1, so type 13 with 50 steps is rejected.
        switch (sportItem.getExerciseType()) {
            case 2:
            case 15:
            case 21:
                if (sportItem.getDataType() == 8) {
                    return save(sportItem);
                }
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 16:
            case 17:
            case 19:
            case 20:
                break;
            default:
                return -1;
        }

        return save(sportItem);
    }



    public void updateSportItem(SportItem sportItem) {
        // Writes the entity back by its key.
        sportItemDao.update(sportItem);
    }

    /**
     * 批量保持数据库
     */
    public void addSportItems(List<SportItem> list) {
        // Each item goes through save, not saveSportItem, so none of the length, step or type
        // filtering applies here.
        SportItem sportItem = null;
        for (int i = 0; i < list.size(); i++) {
            sportItem = list.get(i);
            save(sportItem);
        }
    }

    public SportItem getCurrentDayLatestSportRecord(String userId, String containDateStr){
        Log.i("RUNRUN","db,,userId="+userId);
        Log.i("RUNRUN","db,,startDateStr="+containDateStr);
        // Matches items whose START_TIME falls on the same calendar day as containDateStr. If
        // SQLite cannot read either value as a date, strftime yields NULL and nothing matches.
        String sql = "select * from SPORT_ITEM where USER_ID = ? and DELETED =0 "+getExtraClause()+" and strftime('%Y-%m-%d', START_TIME) = strftime('%Y-%m-%d', ? ) " +
                "order by START_TIME desc limit 1;";
        Cursor cursor = this.getDb().rawQuery(sql,
                new String[]{userId, containDateStr
                });
        SportItem sportItem = null;
        // The query is limited to one row, so the loop reads at most one item; null means no
        // match.
        while (cursor.moveToNext()) {
            sportItem = toSportItem(cursor);
        }
        cursor.close();
        return sportItem;
    }


    public SportItem getSportItem(String dataTimeStr,String finishTime,String mac){
        SportItem sportItem = null;
        // Filters by the logged-in user id from CalroviaApplication rather than a parameter, with
        // exact matches on start, end and device.
        List<SportItem> list = sportItemDao.queryBuilder().where(SportItemDao.Properties.UserId.eq(CalroviaApplication.getLoginUserId2()),
                SportItemDao.Properties.StartTime.eq(dataTimeStr),SportItemDao.Properties.EndTime.eq(finishTime),SportItemDao.Properties.DeviceId.eq(mac)).build().list();
        if (list.size()>0){
            sportItem = list.get(0);
        }
        return sportItem;
    }

    /**
     * 查询出有效的运动项：运动时长不少于1分钟
     */
    public List<SportItem> getSportRecordDesc(String userId) {
        // Uses the same 60-second threshold as saveSportItem. Results are ordered newest first.
        String sql = "select * from SPORT_ITEM where USER_ID = ? and DELETED= 0 and EXERCISE_TIME >= 60" +getExtraClause()+ " order by START_TIME desc;";
        Cursor cursor = this.getDb().rawQuery(sql,
                new String[]{userId});
        // A row that fails to read is added as null, so callers may meet null entries.
        List<SportItem> sportItems = new ArrayList<SportItem>();
        while (cursor.moveToNext()) {
            sportItems.add(toSportItem(cursor));
        }
        cursor.close();
        return sportItems;
    }

    public List<SportItem> getSportItemsByTime(String userId, int exerciseType, String fromTime, String endTime) {
        // Only items lying wholly inside the range match. For a range of 08:00 to 09:00, an item
        // from 07:50 to 08:20 is left out.
        return sportItemDao.queryBuilder().where(SportItemDao.Properties.UserId.eq(userId),
                        SportItemDao.Properties.ExerciseType.eq(exerciseType),
                        SportItemDao.Properties.StartTime.ge(fromTime),
                        SportItemDao.Properties.EndTime.le(endTime)).build().list();
    }

    /**
     * 查找出没有上传的运动项
     */
    public List<SportItem> getNotUploadSportItems(String userid, int size) {
        // Returns at most size rows, in no set order.
        return sportItemDao.queryBuilder().where(SportItemDao.Properties.IsUpload.eq(0), SportItemDao.Properties.UserId.eq(userid)).limit(size).build().list();
    }

    /**
     * 标记已上传
     */
    public int markUploaded(String id) {
        ContentValues values = new ContentValues();
        values.put("IS_UPLOAD", 1);

        // The IS_UPLOAD=0 condition makes this return 0 when the item is already marked or absent,
        // and return a count of changed rows otherwise.
        return getDb().update("SPORT_ITEM", values, "ID=? and IS_UPLOAD=0", new String[]{
                String.valueOf(id)
        });
    }

    public SportItem getLatestSportItemByEndTime(String userId) {
        SportItem sportItem = null;
        Cursor cursor = null;
        try {
            // Picks the most recent item by END_TIME, not START_TIME; the finally block closes the
            // cursor even if the query throws.
            String sql = "select * from SPORT_ITEM where USER_ID = ? and DELETED = 0 "+getExtraClause()+"  order by END_TIME desc limit 1;";
            cursor = this.getDb().rawQuery(sql,
                    new String[]{userId
                    });

            if (null != cursor && cursor.moveToFirst()) {
                sportItem = toSportItem(cursor);
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return sportItem;
    }

    private SportItem toSportItem(Cursor cursor) {
        SportItem sportItem;
        try {

            // Reads columns by position from index 0, matching the select * queries that call it.
            sportItem = sportItemDao.readEntity(cursor, 0);
        } catch (Exception e) {
            // A read failure is passed to DbCrashHandler's disk-full handling and the row becomes
            // null.
            DbCrashHandler.getInstance().handleDiskFull(e);
            sportItem = null;
        }
        return sportItem;
    }

    public List<SportItem> getSportItemsByDate(long userId, String startDate) {
        // Created must be non-null and strictly after startDate; results come in ascending
        // creation order.
        return sportItemDao.queryBuilder().where(SportItemDao.Properties.UserId.eq(userId), SportItemDao.Properties.Created.gt(startDate), SportItemDao.Properties.Deleted.eq(0), SportItemDao.Properties.Created.isNotNull()).orderAsc(SportItemDao.Properties.Created).list();
    }

    public List<SportItem> getSportItemsById(String id) {
        return sportItemDao.queryBuilder().where(SportItemDao.Properties.Id.eq(id)).build().list();
    }

    public List<SportItem> getSportItemsByUser(String userId) {
        return getSportRecordDesc(userId);
    }

    public SportItem getLatestSportItem(String userId) {
        return getLatestSportItemByEndTime(userId);
    }

    public SportItem getSportItemById(String id) {
        List<SportItem> list = getSportItemsById(id);
        // First match or null when the id has no row.
        return list.isEmpty() ? null : list.get(0);
    }

    public boolean hasSportRecord(long userId) {
        // True only when the user has a non-deleted item of at least 60 seconds, the same rule as
        // getSportRecordDesc.
        return !getSportRecordDesc(String.valueOf(userId)).isEmpty();
    }

    private String getExtraClause() {
        // The callers paste this after another condition, and getSportRecordDesc adds it with no
        // space, so any non-empty value must begin with a space and "and".
        return "";
    }
}
