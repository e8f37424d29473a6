/*
 * Thin wrapper over AlarmRecordDao that inserts, deletes and lists AlarmRecord rows.
 * JPushAlarmManager uses the row id that insertRecord returns as a notification id.
 */
package gz.calrovia.weidong.utils.alarm;

import gz.calrovia.weidong.db.dao.AlarmRecordDao;

import java.util.List;

public class AlarmRecordRepository {

    AlarmRecordDao dao;

    public AlarmRecordRepository(AlarmRecordDao dao) {
        this.dao = dao;
    }

    public long insertRecord(AlarmRecord record) {
        return dao.insert(record);
    }

    public void deleteRecord(AlarmRecord record) {
        dao.delete(record);
    }

    /**
     * Returns every row with that alarmId, which may be several.
     */
    public List<AlarmRecord> queryByAlarmId(String alarmId) {
        return dao.queryBuilder().where(AlarmRecordDao.Properties.AlarmId.eq(alarmId)).build().list();
    }

    public List<AlarmRecord> queryAll() {
        return dao.queryBuilder().build().list();
    }

    public void deleteAll() {
        dao.deleteAll();
    }
}
