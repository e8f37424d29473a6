/*
 * Gives the process one shared holder that builds the two aerobics table managers lazily, each
 * around the matching DAO from DataService's DAO session. getInstance uses double-checked locking
 * on the class, and because the field is volatile, a thread that sees a non-null instance sees it
 * fully built.
 */
package gz.calrovia.weidong.logic.aerobic.database;

import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.aerobic.database.manager.AerobicsDictionaryManager;
import gz.calrovia.weidong.logic.aerobic.database.manager.AerobicsRecordManager;

public class AerobicDatabase {
    private static volatile AerobicDatabase instance;
    private AerobicsRecordManager recordManager;
    private AerobicsDictionaryManager dictionaryManager;

    private AerobicDatabase() {
    }

    public static AerobicDatabase getInstance() {
        if (instance == null) {
            synchronized (AerobicDatabase.class) {
                if (instance == null) {
                    instance = new AerobicDatabase();
                }
            }
        }
        return instance;
    }

    /**
     * Built on the first call and reused after that, so DataService's DAO session must be ready by
     * the first request.
     */
    public AerobicsRecordManager getRecordManager() {
        if (recordManager == null) {
            recordManager = new AerobicsRecordManager(DataService.getInstance().getDaoSession().getAerobicsRecordDao());
        }
        return recordManager;
    }

    public AerobicsDictionaryManager getDictionaryManager() {
        if (dictionaryManager == null) {
            dictionaryManager = new AerobicsDictionaryManager(DataService.getInstance().getDaoSession().getAerobicsDictionaryDao());
        }
        return dictionaryManager;
    }
}
