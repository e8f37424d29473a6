/*
 * Gives process-wide access to the valid-sport record and target managers. One instance is created
 * on the first getInstance call, using double-checked locking on the class. Each manager is built
 * on its first getter call from the matching DAO in DataService's session, then reused on later
 * calls.
 */
package gz.calrovia.weidong.logic.validsport.database;

import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.validsport.database.manager.ValidSportRecordManager;
import gz.calrovia.weidong.logic.validsport.database.manager.ValidSportTargetManager;

public class ValidSportDbHolder {

    /**
     * Volatile so that the unsynchronized first check in getInstance sees a fully built instance.
     */
    private static volatile ValidSportDbHolder instance;

    public static ValidSportDbHolder getInstance() {
        if (instance == null) {
            synchronized (ValidSportDbHolder.class) {
                if (instance == null) {
                    instance = new ValidSportDbHolder();
                }
            }
        }
        return instance;
    }

    private ValidSportDbHolder() {
    }

    private ValidSportRecordManager recordManager;
    private ValidSportTargetManager targetManager;

    public ValidSportRecordManager getRecordManager() {
        if (recordManager == null) {
            recordManager = new ValidSportRecordManager(DataService.getInstance().getDaoSession().getValidSportRecordDao());
        }
        return recordManager;
    }

    public ValidSportTargetManager getTargetManager() {
        if (targetManager == null) {
            targetManager = new ValidSportTargetManager(DataService.getInstance().getDaoSession().getValidSportTargetDao());
        }
        return targetManager;
    }

}
