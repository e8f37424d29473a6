package com.calrovia.businesslogic.lsreport.manager;

/**
 * Decides from the number of stored reports whether they are uploaded now.
 */
public interface EventReportCaseCache {
    boolean isUploadReport(long reportCount);
}
