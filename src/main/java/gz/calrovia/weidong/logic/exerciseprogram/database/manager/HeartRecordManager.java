/*
 * Stores heart-rate records tied to exercise programs and tracks which have been uploaded through
 * the IS_UPLOAD flag. Rows still waiting for upload come from the DAO query builder, while
 * uploaded rows by stage or by date are read with raw SQL on the database from BaseDbManager, each
 * cursor row mapped back to an entity by the DAO's readEntity. markHeartRecordUploaded sets the
 * flag one row at a time, and the save methods insert or replace by key.
 */
package gz.calrovia.weidong.logic.exerciseprogram.database.manager;

import android.content.ContentValues;
import android.text.TextUtils;

import com.tencent.wcdb.Cursor;

import gz.calrovia.weidong.db.BaseDbManager;
import gz.calrovia.weidong.db.dao.ProgramHeartRecordDao;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.ProgramHeartRecord;

import java.util.ArrayList;
import java.util.List;

public class HeartRecordManager extends BaseDbManager<ProgramHeartRecordDao> {
    public HeartRecordManager(ProgramHeartRecordDao dbDao) {
        super(dbDao);
    }

    /**
     * Returns this user's rows for the program whose IsUpload is false, that is, the ones not yet
     * marked as sent.
     */
    public List<ProgramHeartRecord> queryUnuploadedHeartRecords(long userId,String programId) {
        List<ProgramHeartRecord> dbRecords=dbDao.queryBuilder()
                .where(ProgramHeartRecordDao.Properties.UserId.eq(userId),
                        ProgramHeartRecordDao.Properties.IsUpload.eq(false),
                        ProgramHeartRecordDao.Properties.ProgramId.eq(programId)
                ).build().list();
        return dbRecords;
    }

    public List<ProgramHeartRecord> queryUploadedHeartRecordsByStage(long uid, String stageId) {
        List<ProgramHeartRecord> records=new ArrayList<>();
        StringBuilder whereClause=new StringBuilder();
        // Raw query for one user's uploaded rows in one stage; the user id, turned into a string,
        // and the stage id are passed as bind arguments.
        whereClause.append("select * from PROGRAM_HEART_RECORD where ")
                .append(ProgramHeartRecordDao.Properties.UserId.columnName)
                .append("=? and   ")
                .append(ProgramHeartRecordDao.Properties.IsUpload.columnName)
                .append("=1  and ")
                .append(ProgramHeartRecordDao.Properties.StageId.columnName)
                .append("=?  ;")
                ;
        Cursor cursor=getDb().rawQuery(whereClause.toString(),new String[]{String.valueOf(uid),stageId});
        ProgramHeartRecord record=null;
        while(cursor.moveToNext()){
            record=new ProgramHeartRecord();
            // The query selects every column, so the row starts at cursor index 0, which is the
            // offset readEntity is given.
            dbDao.readEntity(cursor,record,0);
            records.add(record);
        }
        cursor.close();
        return records;
    }

    public List<ProgramHeartRecord> queryUploadedHeartRecordsByDate(String programId,long userId,String endDate,String startDate) {
        List<ProgramHeartRecord> records=new ArrayList<>();
        StringBuilder whereClause=new StringBuilder();
        // Only the calendar day is compared: strftime cuts BeginMeasurementDate and both bounds to
        // year-month-day, so any time within the end day still matches, and rows come back oldest
        // first.
        whereClause.append("select * from PROGRAM_HEART_RECORD where ")
                .append(ProgramHeartRecordDao.Properties.UserId.columnName)
                .append("=? and strftime('%Y-%m-%d',")
                .append(ProgramHeartRecordDao.Properties.BeginMeasurementDate.columnName)
                .append(") BETWEEN strftime('%Y-%m-%d', ?) AND strftime('%Y-%m-%d', ?) ")
                .append(" AND ")
                .append(ProgramHeartRecordDao.Properties.IsUpload.columnName)
                .append("=1  and ")
                .append(ProgramHeartRecordDao.Properties.ProgramId.columnName)
                .append("=?   order by ")
                .append(ProgramHeartRecordDao.Properties.BeginMeasurementDate.columnName)
                .append(" asc ;")
        ;
        // Bind values follow the placeholders, user id, startDate, endDate, programId, which is
        // not the order of the method's parameters.
        Cursor cursor=getDb().rawQuery(whereClause.toString(),new String[]{String.valueOf(userId),
                startDate,endDate,programId
        });
        ProgramHeartRecord record=null;
        while(cursor.moveToNext()){
            record=new ProgramHeartRecord();
            dbDao.readEntity(cursor,record,0);
            records.add(record);
        }
        cursor.close();
        return records;
    }

    public void markHeartRecordUploaded(String id) {
        // A null or empty id makes the call do nothing.
        if(TextUtils.isEmpty(id)){
            return;
        }
        ContentValues contentValues=new ContentValues();
        contentValues.put("IS_UPLOAD",1);
        try {
            // The IS_UPLOAD=0 condition leaves rows that are already marked untouched; any
            // exception is printed and swallowed, so the caller gets no sign of failure.
            getDb().update("PROGRAM_HEART_RECORD",contentValues,"ID=? and IS_UPLOAD=0", new String[]{id});
            System.out.println("raw");

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void discardHeartRecords(List<String> failedIds) {
    }

    public ProgramHeartRecord loadHeartRecord(String itemId) {
        return dbDao.load(itemId);
    }

    public void saveHeartRecord(ProgramHeartRecord programHeartRecord) {
        dbDao.insertOrReplace(programHeartRecord);
    }

    public void saveHeartRecords(List<ProgramHeartRecord> programHeartRecords) {
        // A null list is ignored; otherwise all records are written in one transaction.
        if(programHeartRecords==null){
            return;
        }
        dbDao.insertOrReplaceInTx(programHeartRecords);
    }
}
