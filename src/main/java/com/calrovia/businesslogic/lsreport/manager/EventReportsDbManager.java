/*
 * Gives the EventReports table the same store, count, batched fetch and transactional delete
 * operations, with oldest-first ordering taken from the Tm column.
 */
package com.calrovia.businesslogic.lsreport.manager;

import com.calrovia.businesslogic.lsreport.dao.EventReportsDao;
import com.calrovia.businesslogic.lsreport.module.EventReports;

import java.util.List;

public class EventReportsDbManager {
    private EventReportsDao mReportDao;

    public EventReportsDbManager(EventReportsDao eventReportsDao) {
        mReportDao = eventReportsDao;
    }

    public void addReport(EventReports report) {
        mReportDao.insert(report);
    }

    /**
     * 获取缓存数量
     * */
    public long getReportCount(){
        // Counts all rows, not only those still waiting to be uploaded.
        long count = mReportDao.queryBuilder().buildCount().count();
        return count;
    }

    /**
     * 获取数据库中未上传的数据
     * @param count 缓存数据数量
     */
    public List<EventReports> getNotUploadReport(long count){
        // The batch size is clamped to 300, and a count of zero or less also yields 300; for
        // example 450 gives 300 and 40 gives 40.
        if (count > 0) {
            if (count > 300) {
                count = 300;
            }
            // Selects rows with IsUpload equal to 0, earliest Tm first.
            return mReportDao.queryBuilder().where(EventReportsDao.Properties.IsUpload.eq(0)).orderAsc(EventReportsDao.Properties.Tm).limit((int) count).build().list();
        } else {
            return mReportDao.queryBuilder().where(EventReportsDao.Properties.IsUpload.eq(0)).orderAsc(EventReportsDao.Properties.Tm).limit(300).build().list();
        }
    }

    /**
     * 删除已上传数据
     */
    public void delectReport(List<EventReports> reports) {
        // Deletes the given rows in one transaction.
        mReportDao.deleteInTx(reports);
    }
}
