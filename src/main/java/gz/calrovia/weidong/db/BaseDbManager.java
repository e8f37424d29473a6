package gz.calrovia.weidong.db;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.tencent.wcdb.database.SQLiteDatabase;

/**
 * Base of the app's table managers: holds the table's DAO and gives raw access to its database for
 * the SQL the DAO does not cover.
 */
public class BaseDbManager<T extends AbstractDao> {

    protected T dbDao;

    public BaseDbManager(T dbDao) {
        this.dbDao = dbDao;
    }

    public T getDbDao() {
        return dbDao;
    }

    /** The database the DAO works on. */
    protected SQLiteDatabase getDb() {
        return (SQLiteDatabase) dbDao.getDatabase().getRawDatabase();
    }
}
