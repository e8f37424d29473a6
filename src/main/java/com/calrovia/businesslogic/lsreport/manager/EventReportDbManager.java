/*
 * Wraps an EventReportDao so callers can store event rows, count them, fetch the oldest rows not
 * yet uploaded in batches of at most 300, and delete a sent batch in one transaction.
 */
package com.calrovia.businesslogic.lsreport.manager;

import com.calrovia.businesslogic.lsreport.dao.EventReportDao;
import com.calrovia.businesslogic.lsreport.module.EventReport;

import java.util.List;

/**
 * 事件上报数据库管理类
 */
public class EventReportDbManager {
    private EventReportDao mReportDao;

    public EventReportDbManager(EventReportDao eventReportDao) {
        mReportDao = eventReportDao;
    }

    public void addReport(EventReport report) {
        mReportDao.insert(report);
    }

    /**
     * 获取缓存数量
     * */
    public long getReportCount(){
        // Counts every row in the table, whether uploaded or not.
        long count = mReportDao.queryBuilder().buildCount().count();
        return count;
    }

    /**
     * 获取数据库中未上传的数据
     * @param count 缓存数据数量
     */
    public List<EventReport> getNotUploadReport(long count){
        // A positive count is capped at 300, and zero or a negative count falls back to 300, so a
        // batch never exceeds 300 rows; for example 500 gives 300, 120 gives 120 and 0 gives 300.
        if (count > 0) {
            if (count > 300) {
                count = 300;
            }
            // Only rows whose IsUpload is 0 are picked, oldest Timestamp first.
            return mReportDao.queryBuilder().where(EventReportDao.Properties.IsUpload.eq(0)).orderAsc(EventReportDao.Properties.Timestamp).limit((int) count).build().list();
        } else {
            return mReportDao.queryBuilder().where(EventReportDao.Properties.IsUpload.eq(0)).orderAsc(EventReportDao.Properties.Timestamp).limit(300).build().list();
        }
    }

    /**
     * 删除已上传数据
     */
    public void delectReport(List<EventReport> reports) {
        // The whole list is removed within a single transaction.
        mReportDao.deleteInTx(reports);
    }
}
