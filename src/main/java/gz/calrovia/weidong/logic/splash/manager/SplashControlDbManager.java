/*
 * Reads and writes SplashControl rows through SplashControlDao, matching on user id and optionally
 * on splash id. Both finds return null instead of an empty result, so callers test for null.
 * saveControl writes with insert-or-replace, so saving a row whose key already exists overwrites
 * it.
 */
package gz.calrovia.weidong.logic.splash.manager;

import com.calrovia.foundation.sqliteaccess.query.Query;
import com.tencent.wcdb.database.SQLiteDatabase;

import gz.calrovia.weidong.db.BaseDbManager;
import gz.calrovia.weidong.db.dao.SplashControlDao;
import gz.calrovia.weidong.logic.splash.database.module.SplashControl;

import java.util.List;

/**
 * 闪屏显示配置操作
 */

public class SplashControlDbManager extends BaseDbManager<SplashControlDao> {

    private SplashControlDao splashControlDao;
    private SQLiteDatabase db;


    public SplashControlDbManager(SplashControlDao dao) {
        super(dao);
        splashControlDao = dao;
        // The database handle is taken once, at construction, through the base class's getDb.
        this.db = this.openDb();
    }

    private SQLiteDatabase openDb() {
        return getDb();
    }


    /**
     * 查找配置表信息
     */
    public List<SplashControl> findByUserId(long userId) {
        Query<SplashControl> query = splashControlDao.queryBuilder()
                .where(SplashControlDao.Properties.UserId.eq(userId))
                .build();
        List<SplashControl> splashControls = query.list();
        // An empty result becomes null; SplashManager reads null as "no rows yet" and records each
        // counted splash it sees.
        if (splashControls == null || splashControls.size() == 0) {
            return null;
        }
        return query.list();
    }

    /**
     * 查找配置表信息
     */
    public SplashControl findByUserAndSplashId(long userId, long splashId) {
        Query<SplashControl> query = splashControlDao.queryBuilder()
                .where(SplashControlDao.Properties.UserId.eq(userId),
                        SplashControlDao.Properties.SplashId.eq(splashId))
                .limit(1)
                .build();
        List<SplashControl> splashControls = query.list();
        if (splashControls == null || splashControls.size() == 0){
            return null;
        }
        return query.list().get(0);
    }


    /**
     * 更新配置表信息
     */
    public void saveControl(SplashControl splashControl) {
        if (splashControl == null)
            return;
        splashControlDao.insertOrReplace(splashControl);
    }
}
