/*
 * Wraps the step upload record dao and offers one operation: marking a stored record as uploaded
 * by its id.
 */
package gz.calrovia.weidong.logic.step.database.manager;

import com.tencent.wcdb.SQLException;
import com.tencent.wcdb.database.SQLiteDatabase;

import gz.calrovia.weidong.common.crash.DbCrashHandler;
import gz.calrovia.weidong.db.BaseDbManager;
import gz.calrovia.weidong.db.dao.StepUploadRecordDao;
import gz.calrovia.weidong.logic.step.database.module.StepUploadRecord;

import java.text.SimpleDateFormat;

/**
 * 步数上传记录
 */
public class StepUploadRecordManager extends BaseDbManager {

    public static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static final SimpleDateFormat dayOnlyFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static final SimpleDateFormat weekFormat = new SimpleDateFormat("yyyy-ww");

    public static final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");

    private SimpleDateFormat startOfDayFormat = new SimpleDateFormat("yyyy-MM-dd 00:00:00");

    private final int FIRST_VALUE = 1;

    private final int SECOND_VALUE = 2;

    private final int THIRD_VALUE = 3;

    private SQLiteDatabase database;

    private StepUploadRecordDao stepUploadRecordDao;

    public StepUploadRecordManager(StepUploadRecordDao dao) {
        super(dao);
        this.database = super.getDb();
        this.stepUploadRecordDao = dao;
    }

    /**
     * An unknown id does nothing. Otherwise the upload flag is set to 1 and saved.
     */
    public void markUploaded(String id) {
        StepUploadRecord record = stepUploadRecordDao.load(id);
        if (record != null) {
            record.setIsUpload(FIRST_VALUE);  // 设置为已上传
            try {
                // If the update throws, the disk-full handler is called first, and then the same
                // object is written again with insertOrReplace.
                stepUploadRecordDao.update(record);
            } catch (SQLException | android.database.SQLException ex) {
                DbCrashHandler.getInstance().handleDiskFull(ex);
                stepUploadRecordDao.insertOrReplace(record);
            }
        }
    }


}
