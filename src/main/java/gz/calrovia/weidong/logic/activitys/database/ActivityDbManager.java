/*
 * Keeps activity messages in the ACTIVITY_INFO table through ActivityInfoDao. Rows are saved by
 * msgId, listed per user newest first, and hidden by setting their Deleted column instead of
 * removing them.
 */
package gz.calrovia.weidong.logic.activitys.database;

import android.content.ContentValues;
import android.database.SQLException;

import gz.calrovia.weidong.db.BaseDbManager;
import gz.calrovia.weidong.db.dao.ActivityInfoDao;
import gz.calrovia.weidong.logic.activitys.database.module.ActivityInfo;

import java.util.List;

public class ActivityDbManager extends BaseDbManager<ActivityInfoDao>{
    private ActivityInfoDao dao;
    public ActivityDbManager(ActivityInfoDao dao) {
        super(dao);
        this.dao = dao;
    }
    public ActivityInfo queryById(String msgId){
       return dao.load(msgId);
    }
    /**
     * Looks the msgId up and then inserts or updates, so saving the same msgId twice replaces the
     * row. SQL errors from the Android or WCDB layer are ignored, and the caller is not told.
     */
    public void save(ActivityInfo activityInfo){
        if(activityInfo == null){
            return;
        }
        try {
            ActivityInfo exist = queryById(activityInfo.getMsgId());
            if(exist == null){
                dao.insert(activityInfo);
            }else{
                dao.update(activityInfo);
            }
        } catch (SQLException | com.tencent.wcdb.SQLException ignore) {
        }
    }
    public List<ActivityInfo> queryByUserId(long userId){
        // Returns only rows whose Deleted is 0, newest CreateTime first.
        return dao.queryBuilder().where(ActivityInfoDao.Properties.UserId.eq(userId),ActivityInfoDao.Properties.Deleted.eq(0)).orderDesc(ActivityInfoDao.Properties.CreateTime).list();
    }
	public void markDeleted(String msgId) {
        ContentValues values = new ContentValues();
        values.put(ActivityInfoDao.Properties.Deleted.columnName, 1);
        try {
			// Writes the raw table directly, matching rows by the MsgId column; a msgId with no
			// row changes nothing.
			getDb().update("ACTIVITY_INFO", values, ActivityInfoDao.Properties.MsgId.columnName + "=?", new String[]{String.valueOf(msgId)});
	     } catch (SQLException | com.tencent.wcdb.SQLException ignore) {
	     }
	}

}
