/*
 * Builds the session's single blood sugar DAO from a shared config map. The constructor copies
 * that DAO's config, gives the copy an identity scope of the requested type, creates the DAO
 * against this session and registers it for BloodSugarRecordEntry.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.database.module;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.AbstractDaoSession;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.identityscope.IdentityScopeType;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;

import java.util.Map;

/**
 * Session that holds the DAO instances and their identity scopes.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig bloodSugarRecordEntryDaoConfig;

    private final BloodSugarRecordEntryDao bloodSugarRecordEntryDao;


    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The map must hold a config for BloodSugarRecordEntryDao, or get returns null and clone
        // throws. Cloning makes the scope set up next belong to this session's copy.
        bloodSugarRecordEntryDaoConfig = daoConfigMap.get(BloodSugarRecordEntryDao.class).clone();
        bloodSugarRecordEntryDaoConfig.initIdentityScope(type);

        bloodSugarRecordEntryDao = new BloodSugarRecordEntryDao(bloodSugarRecordEntryDaoConfig, this);

        registerDao(BloodSugarRecordEntry.class, bloodSugarRecordEntryDao);
    }
    
    /**
     * Empties only the identity scope cache; rows in the database are untouched.
     */
    public void clear() {
        bloodSugarRecordEntryDaoConfig.clearIdentityScope();
    }

    public BloodSugarRecordEntryDao getBloodSugarRecordEntryDao() {
        return bloodSugarRecordEntryDao;
    }

}
