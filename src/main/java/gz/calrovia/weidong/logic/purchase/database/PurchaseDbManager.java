/*
 * Wraps the generated DAO for stored purchase rows, offering a batch insert-or-replace, a delete
 * by primary key and a query by owning user.
 */
package gz.calrovia.weidong.logic.purchase.database;

import gz.calrovia.weidong.db.BaseDbManager;
import gz.calrovia.weidong.db.dao.PurchaseEntityDao;

import java.util.ArrayList;
import java.util.List;

public class PurchaseDbManager extends BaseDbManager<PurchaseEntityDao> {

    private PurchaseEntityDao dao;

    public PurchaseDbManager(PurchaseEntityDao dao) {
        super(dao);
        this.dao = dao;
    }

    public void saveEntities(final List<PurchaseEntity> entities) {
        // The whole batch runs in one transaction, and a row whose key already exists is
        // overwritten rather than duplicated.
        dao.insertOrReplaceInTx(entities);
    }

    public void removeByKey(String id) {
        dao.deleteByKey(id);
    }

    public List<PurchaseEntity> queryByUserId(long userId) {
        List<PurchaseEntity> list = dao.queryBuilder().where(PurchaseEntityDao.Properties.UserId.eq(userId)).list();
        // This never returns null, so callers can iterate the result directly.
        return list == null ? new ArrayList<PurchaseEntity>() : list;
    }

}
