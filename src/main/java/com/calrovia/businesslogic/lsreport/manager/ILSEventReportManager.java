package com.calrovia.businesslogic.lsreport.manager;

import java.util.HashMap;

/**
 * Event reports (page views, clicks, timed events): kept in a database and uploaded in batches.
 */
public interface ILSEventReportManager {
    void setReportCaseCache(EventReportCaseCache reportCache);

    void addBeginTimeEvent(String eventid, long timestamp);

    void backgroundTimeEvent(String eventid, long timestamp);

    void finishEndTimeEvent(String eventid);

    void addEndTimeEvent(String eventid, long timestamp);

    void addReportEvent(String eventid, HashMap<String, Object> reportMap);

    void uploadReport(long reportCount);
}
