/*
 * Database manager for the common message table; it passes its DAO to BaseDbManager and also keeps
 * its own reference for use in this class.
 */
package gz.calrovia.weidong.logic.message.database.manager;

import gz.calrovia.weidong.db.BaseDbManager;
import gz.calrovia.weidong.db.dao.CommonMessageDataDao;

/**
 * 消息读取
 */

public class CommonMessageDataManager extends BaseDbManager<CommonMessageDataDao>
{

    private CommonMessageDataDao dao;

    // ================================Constructor======================================
    public CommonMessageDataManager(CommonMessageDataDao dao)
    {
        super(dao);
        this.dao = dao;
    }

}
