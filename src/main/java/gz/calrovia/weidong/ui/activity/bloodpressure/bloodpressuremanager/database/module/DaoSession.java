/*
 * Builds a session holding a single DAO for BpRecordEntity rows. The constructor clones the
 * configuration registered for BpRecordEntityDao, gives the clone an identity scope of the
 * requested type, creates the DAO on it and registers it. clear empties that scope.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.database.module;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.AbstractDaoSession;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.identityscope.IdentityScopeType;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;

import gz.calrovia.weidong.db.dao.BpRecordEntityDao;

import java.util.Map;

/**
 * {@inheritDoc}
 * 
 * @see com.calrovia.foundation.sqliteaccess.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig bpRecordEntityDaoConfig;

    private final BpRecordEntityDao bpRecordEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope separate from the shared map entry. A map
        // with no BpRecordEntityDao entry makes this line throw NullPointerException.
        bpRecordEntityDaoConfig = daoConfigMap.get(BpRecordEntityDao.class).clone();
        bpRecordEntityDaoConfig.initIdentityScope(type);

        bpRecordEntityDao = new BpRecordEntityDao(bpRecordEntityDaoConfig, this);

        registerDao(BpRecordEntity.class, bpRecordEntityDao);
    }
    
    public void clear() {
        bpRecordEntityDaoConfig.clearIdentityScope();
    }

    public BpRecordEntityDao getBpRecordEntityDao() {
        return bpRecordEntityDao;
    }

}
