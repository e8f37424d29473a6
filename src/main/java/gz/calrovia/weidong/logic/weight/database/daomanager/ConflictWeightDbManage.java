/*
 * Wraps a ConflictWeightRecordDao to store conflict weight records. Saving inserts or updates by
 * id, the list and count queries return rows whose IsUpdated flag is false, and deletes go by
 * record, list or key. The count runs raw SQL on the DAO's database rather than the query builder.
 */
package gz.calrovia.weidong.logic.weight.database.daomanager;

import com.tencent.wcdb.Cursor;
import com.calrovia.foundation.sqliteaccess.database.Database;

import gz.calrovia.weidong.db.dao.ConflictWeightRecordDao;
import gz.calrovia.weidong.logic.weight.database.module.ConflictWeightRecord;

import java.util.List;

public class ConflictWeightDbManage {
	private ConflictWeightRecordDao weightRecordDao;

	public ConflictWeightDbManage(ConflictWeightRecordDao weightRecordDao) {
		this.weightRecordDao = weightRecordDao;
	}

	public void addWeightRecord(ConflictWeightRecord weightRecord) {
		// A null upload flag is stored as false so that the not-uploaded queries pick the record
		// up.
		if (weightRecord.getIsUpdated() == null) {
			weightRecord.setIsUpdated(false);
		}
		// Existence is checked with a separate load by id, so each save costs two database calls.
		if (isHaveWeightRecord(weightRecord.getId())) {
			weightRecordDao.update(weightRecord);
		} else {
			weightRecordDao.insert(weightRecord);
		}
	}

	/**
	 * 获取未同步体重数据
	 */
	public List<ConflictWeightRecord> getNotUploadWeightRecords() {
		// Returns rows whose IsUpdated flag is false, for all users.
		return weightRecordDao.queryBuilder().where(ConflictWeightRecordDao.Properties.IsUpdated.eq(false)).build().list();
	}

	/**
	 * 查询所有体重数据
	 */
	public List<ConflictWeightRecord> getWeightRecords(long userId) {
		// Limits results to this user's rows whose IsUpdated flag is false.
		return weightRecordDao.queryBuilder().where(ConflictWeightRecordDao.Properties.Conflict_userId.eq(userId), ConflictWeightRecordDao.Properties.IsUpdated.eq(false)).build().list();
	}

	/**
	 * 按条件查询体重记录
	 */
	public ConflictWeightRecord getWeightRecord(String id) {
		return weightRecordDao.load(id);
	}

	/**
	 * 获取体重记录数
	 */
	public int getWeightRecordCount(long userId) {
		int count = 0;
		// Counts the same rows that getWeightRecords returns, with IS_UPDATED = 0 standing for
		// false; the user id is bound as a string argument.
		String sql = "select count(0) as count from " + weightRecordDao.getTablename() + " where CONFLICT_USER_ID = ? " + "and IS_UPDATED = 0";
		Cursor cursor = db().rawQuery(sql, new String[] { userId + "" });
		// A count query yields exactly one row, so the loop reads the value once.
		while (cursor.moveToNext()) {
			count = cursor.getInt(cursor.getColumnIndex("count"));
		}
		cursor.close();
		return count;
	}

	private Database db() {
		return weightRecordDao.getDatabase();
	}

	public void deleteWeightRecord(ConflictWeightRecord weightRecord) {
		weightRecordDao.delete(weightRecord);
	}

	public void deleteWeightRecord(List<ConflictWeightRecord> weightRecords) {
		// Each record is deleted with its own DAO call.
		for (int i = 0; i < weightRecords.size(); i++) {
			ConflictWeightRecord weightRecord = weightRecords.get(i);
			deleteWeightRecord(weightRecord);
		}
	}

	public void deleteWeightRecord(String id) {
		weightRecordDao.deleteByKey(id);
	}

	/**
	 * 判断该体重记录存不存在
	 */
	public boolean isHaveWeightRecord(String id) {
		ConflictWeightRecord weightRecord = weightRecordDao.load(id);
		return weightRecord != null;
	}

}
