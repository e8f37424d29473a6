/*
 * Reads and writes a user's growth data in two tables: detail rows through the detail DAO and
 * record rows through the record DAO, both injected at construction. Detail methods load by key,
 * pick the newest by creation time and insert or update; record methods batch-insert, fetch the
 * newest by update time, count, and page through history by creation time.
 */
package gz.calrovia.weidong.logic.user.database.growth;

import com.calrovia.foundation.sqliteaccess.query.Query;
import com.calrovia.foundation.sqliteaccess.query.QueryBuilder;
import com.tencent.wcdb.Cursor;

import gz.calrovia.weidong.db.BaseDbManager;
import gz.calrovia.weidong.db.dao.UserGrowthDetailDao;
import gz.calrovia.weidong.db.dao.UserGrowthRecordDao;
import gz.calrovia.weidong.logic.user.database.module.UserGrowthDetail;
import gz.calrovia.weidong.logic.user.database.module.UserGrowthRecord;

import java.util.ArrayList;
import java.util.List;

public class UserGrowthDbManager extends BaseDbManager<UserGrowthDetailDao> {

    private UserGrowthDetailDao detailDao;
    private UserGrowthRecordDao recordDao;
    private final String logTag = UserGrowthDbManager.class.getName();

    public UserGrowthDbManager(UserGrowthDetailDao dao, UserGrowthRecordDao userGrowthRecordDao) {
        super(dao);
        this.detailDao = dao;
        this.recordDao = userGrowthRecordDao;
    }

    public UserGrowthDetail getDetailById(Long id) {
        return detailDao.load(id);
    }

    /**
     * Loads every detail row for the user sorted newest-created first and returns the head, or
     * null when the user has none.
     */
    public UserGrowthDetail getLatestDetail(Long userId) {
        List<UserGrowthDetail> list = detailDao.queryBuilder()
                .where(UserGrowthDetailDao.Properties.UserId.eq(userId))
                .orderDesc(UserGrowthDetailDao.Properties.Created)
                .list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public boolean saveDetail(UserGrowthDetail growthDetail) {
        // A null detail or a user id of zero or below is refused with false; otherwise
        // insertOrReplace overwrites any row with the same key.
        if(growthDetail==null||growthDetail.getUserId()<=0){
            return false;
        }
        detailDao.insertOrReplace(growthDetail);
        return true;
    }

    public boolean saveOrUpdateDetail(UserGrowthDetail growthDetail) {
        if(growthDetail==null||growthDetail.getUserId()<=0){
            return false;
        }
        // The lookup by id chooses update for a stored row and an insert through saveDetail
        // otherwise; either branch reports true.
        UserGrowthDetail tempDetail = getDetailById(growthDetail.getId());
        if (tempDetail != null) {
            detailDao.update(growthDetail);
        } else {
            saveDetail(growthDetail);
        }
        return true;
    }

    /**
     * 添加成长记录
     */
    public void saveRecords(List<UserGrowthRecord> recordList) {
        recordDao.insertOrReplaceInTx(recordList);
    }

    /**
     * 获取最新的成长记录
     */
    public UserGrowthRecord getLatestRecord(long userId) {
        UserGrowthRecord growthRecord = null;
        // Ranks the user's rows by the Updated column rather than Created as elsewhere in this
        // class, keeping only the top one.
        String tempSql = "select * from USER_GROWTH_RECORD where USER_ID =" + userId + " order by "+UserGrowthRecordDao.Properties.Updated.columnName+" desc limit 1";
        Cursor tempCursor = recordDao.getDatabase().rawQuery(tempSql, new String[]{});
        if (tempCursor.moveToNext()) {
            // Reading at offset 0 relies on select * returning the columns in the order the DAO's
            // readEntity expects.
            growthRecord = recordDao.readEntity(tempCursor, 0);
        }
        tempCursor.close();
        return growthRecord;
    }

    public int countRecords(long userId){
        int recordNum = 0;

        // The count alias lets getColumnIndex find the value; a user with no rows still yields one
        // row holding 0.
        Cursor cursor=recordDao.getDatabase().rawQuery("select count(0) as count from USER_GROWTH_RECORD where USER_ID = ?",new String[]{userId+""});
        if(cursor.moveToNext()){
            recordNum=cursor.getInt(cursor.getColumnIndex("count"));
        }
        cursor.close();

        return recordNum;
    }

    /**
     * @param order 日期排序 1:升序 其他:降序
     */
    public List<UserGrowthRecord> listRecords(long userId,int pageSize,int order) {
        QueryBuilder<UserGrowthRecord> qqbo= recordDao.queryBuilder().where(UserGrowthRecordDao.Properties.UserId.eq(userId));

        Query bo;
        if(order==1) {
            QueryBuilder<UserGrowthRecord> orderAsc = qqbo.orderAsc(UserGrowthRecordDao.Properties.Created);
            if (pageSize <= 0) {
                bo = orderAsc.build();
            } else {
                bo = orderAsc.limit(pageSize).build();
            }
        }else {
            QueryBuilder<UserGrowthRecord> orderDesc = qqbo.orderDesc(UserGrowthRecordDao.Properties.Created);
            if (pageSize <= 0) {
                bo = orderDesc.build();
            } else {
                bo = orderDesc.limit(pageSize).build();
            }
        }

        return bo.list();
    }

    /**
     * Pages backwards through history: pass the Created value of the oldest record already shown
     * to get up to pageSize older ones, newest first; the strict less-than drops records sharing
     * that exact timestamp. A null result becomes an empty list.
     */
    public List<UserGrowthRecord> listRecordsBefore(long userId, long created, int pageSize) {
        List<UserGrowthRecord> detailList = recordDao.queryBuilder()
                .where(UserGrowthRecordDao.Properties.UserId.eq(userId), UserGrowthRecordDao.Properties.Created.lt(created))
                .orderDesc(UserGrowthRecordDao.Properties.Created)
                .limit(pageSize)
                .list();
        if (detailList == null) {
            detailList = new ArrayList<>();
        }
        return detailList;
    }
}
