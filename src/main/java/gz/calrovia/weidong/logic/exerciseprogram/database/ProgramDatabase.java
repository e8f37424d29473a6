/*
 * Gives one process-wide access point to the four exercise-program table managers. A volatile,
 * double-checked singleton yields a single ProgramDatabase, and each getter builds its manager on
 * first call from the matching DAO of DataService's DAO session, then returns that same manager
 * afterwards. DataService therefore needs a usable DAO session before any getter is first called.
 */
package gz.calrovia.weidong.logic.exerciseprogram.database;

import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.exerciseprogram.database.manager.FeelRecordManager;
import gz.calrovia.weidong.logic.exerciseprogram.database.manager.ProgramRecordManager;
import gz.calrovia.weidong.logic.exerciseprogram.database.manager.HeartRecordManager;
import gz.calrovia.weidong.logic.exerciseprogram.database.manager.StageRecordManager;

public class ProgramDatabase {
    private volatile static ProgramDatabase instance;

    /**
     * The outer null test skips locking once the instance exists; the inner test stops two threads
     * that both saw null from each creating one, and volatile makes the finished object visible to
     * other threads.
     */
    public static ProgramDatabase getInstance() {
        if (instance == null) {
            synchronized (ProgramDatabase.class) {
                if (instance == null) {
                    instance = new ProgramDatabase();
                }
            }
        }
        return instance;
    }

    private ProgramDatabase() {

    }

    private ProgramRecordManager programRecordManager;
    private StageRecordManager stageRecordManager;
    private FeelRecordManager feelRecordManager;
    private HeartRecordManager heartRecordManager;

    public ProgramRecordManager getProgramRecordManager() {
        if(programRecordManager==null){
            programRecordManager=new ProgramRecordManager(DataService.getInstance().getDaoSession().getExerciseProgramRecordDao());
        }
        return programRecordManager;
    }

    public StageRecordManager getStageRecordManager() {
        if(stageRecordManager==null){
            stageRecordManager=new StageRecordManager(DataService.getInstance().getDaoSession().getStageRecordDao());
        }
        return stageRecordManager;
    }

    public FeelRecordManager getFeelRecordManager() {
        if(feelRecordManager==null){
            feelRecordManager=new FeelRecordManager(DataService.getInstance().getDaoSession().getExerciseFeelRecordDao());
        }
        return feelRecordManager;
    }

    public HeartRecordManager getHeartRecordManager() {
        if(heartRecordManager==null){
            heartRecordManager=new HeartRecordManager(DataService.getInstance().getDaoSession().getProgramHeartRecordDao());
        }
        return heartRecordManager;
    }
}
