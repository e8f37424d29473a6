/*
 * Holds the two event report DAOs of one session. The constructor copies each DaoConfig from the
 * master's map, sets the copy to the chosen identity scope, builds the DAO on it and registers the
 * DAO under its entity class. clear empties both identity scopes.
 */
package com.calrovia.businesslogic.lsreport.dao;

import com.calrovia.businesslogic.lsreport.module.EventReport;
import com.calrovia.businesslogic.lsreport.module.EventReports;
import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.AbstractDaoSession;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.identityscope.IdentityScopeType;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;

import java.util.Map;

/**
 * The DAOs of the event report database for one session.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig eventReportsDaoConfig;
    private final DaoConfig eventReportDaoConfig;

    private final EventReportsDao eventReportsDao;
    private final EventReportDao eventReportDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone is needed because daoConfigMap belongs to the DaoMaster and is handed to each
        // of its sessions; setting the scope on the shared config would change it for every other
        // session too.
        eventReportsDaoConfig = daoConfigMap.get(EventReportsDao.class).clone();
        eventReportsDaoConfig.initIdentityScope(type);

        eventReportDaoConfig = daoConfigMap.get(EventReportDao.class).clone();
        eventReportDaoConfig.initIdentityScope(type);

        eventReportsDao = new EventReportsDao(eventReportsDaoConfig, this);
        eventReportDao = new EventReportDao(eventReportDaoConfig, this);

        // Maps each entity class to its DAO in the base session.
        registerDao(EventReports.class, eventReportsDao);
        registerDao(EventReport.class, eventReportDao);
    }

    /**
     * Only the identity scopes of the two configs are emptied; the tables keep their rows.
     */
    public void clear() {
        eventReportsDaoConfig.clearIdentityScope();
        eventReportDaoConfig.clearIdentityScope();
    }

    public EventReportsDao getEventReportsDao() {
        return eventReportsDao;
    }

    public EventReportDao getEventReportDao() {
        return eventReportDao;
    }
}
