/*
 * Decides from the stored row count and the MULTIPLE failure counter in preferences whether a
 * batch upload should start. Below 30 rows it never uploads. With a counter of 0, any count of 30
 * or more passes. After failures, the count divided by 30 must either exceed the counter or reach
 * 10.
 */
package com.calrovia.businesslogic.lsreport.manager;

import com.calrovia.foundation.storage.SharedPrefs;

/**
 * 根据条数限制
 */
public class NumberEventReportCaseCache implements EventReportCaseCache {
    private long reportCount = 0L;
    private long multiple = 0l;

    @Override
    public boolean isUploadReport(long reportCount) {
        this.reportCount = reportCount;
        SharedPrefs sharedPrefs = SharedPrefs.getInstance();
        multiple = sharedPrefs.getLong("MULTIPLE", 0L);

        // For example, a counter of 2 with 90 rows gives 90 / 30 = 3, which is above 2, so it
        // uploads; 60 rows gives 2 and waits. At 300 rows or more the quotient is 10, and the
        // upload goes ahead whatever the counter is.
        if (reportCount >= 30) {
            //乘数的处理
            int number = (int) this.reportCount;
            int multiple2 = number / 30;
            if (multiple == 0 && multiple2 == 10) {
                updateCount = 0;
                return true;
            } else if (multiple > 0) {
                if (multiple2 >= 10) {
                    updateCount = 300;
                    return true;
                } else if (multiple2 > 0 && multiple2 <= 9) {
                    if (multiple2 > multiple) {
                        updateCount = multiple2 * 30;
                        return true;
                    }
                }
            } else {
                updateCount = 30;
                return true;
            }
        }
        return false;
    }

    //暂存上传多少条数据
    private int updateCount = 0;
}
