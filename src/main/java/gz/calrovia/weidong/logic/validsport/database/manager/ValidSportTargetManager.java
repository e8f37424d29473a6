/*
 * Stores and reads per-user valid-sport targets through ValidSportTargetDao, inserting rows or
 * replacing them by key.
 */
package gz.calrovia.weidong.logic.validsport.database.manager;

import gz.calrovia.weidong.db.BaseDbManager;
import gz.calrovia.weidong.db.dao.ValidSportTargetDao;
import gz.calrovia.weidong.logic.validsport.database.module.ValidSportTarget;

import java.util.List;

public class ValidSportTargetManager extends BaseDbManager<ValidSportTargetDao> {
    public ValidSportTargetManager(ValidSportTargetDao dbDao) {
        super(dbDao);
    }

    public void saveTargets(List<ValidSportTarget> objects) {
        // A null list is ignored, but an empty one is still handed to the DAO.
        if (objects == null) return;
        dbDao.insertOrReplaceInTx(objects);
    }

    public void saveTarget(ValidSportTarget object) {
        if (object == null) return;
        dbDao.insertOrReplace(object);
    }

    /**
     * Returns every target of the user, highest StartWeek first.
     */
    public List<ValidSportTarget> queryTargets(long id) {
        return dbDao.queryBuilder().where(ValidSportTargetDao.Properties.UserId.eq(id))
                .orderDesc(ValidSportTargetDao.Properties.StartWeek).build().list();
    }



}
