/*
 * Builds one EventReportDao from the given config on the session's database and registers it for
 * EventReport, then hands it out through getEventReportDao.
 */
package com.calrovia.commonlogic.lsreport.dao;

import com.calrovia.commonlogic.lsreport.module.EventReport;
import com.calrovia.foundation.sqliteaccess.AbstractDaoSession;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.greendao.internal.DaoConfig;

/**
 * The event report DAO of the common layer for one session.
 */
public class DaoSession extends AbstractDaoSession {

    private final EventReportDao eventReportDao;

    public DaoSession(Database db, DaoConfig eventReportDaoConfig) {
        super(db);
        eventReportDao = new EventReportDao(eventReportDaoConfig, this);
        // Registration lets the base session's entity-class methods reach this DAO.
        registerDao(EventReport.class, eventReportDao);
    }

    public EventReportDao getEventReportDao() {
        return eventReportDao;
    }
}
