/*
 * Declares the contract for the component that owns blood sugar records. It covers lookup by id or
 * user, adding, updating and deleting through network result callbacks, server sync, day, week and
 * month history lists, error record queries, and registration of change observers. Asynchronous
 * results arrive through the listener interfaces passed in. A few lookups return their values
 * directly.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.mamager;

import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.database.access.BSHistoryListener;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.database.access.BloodSugarSyncListener;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.callback.AddRecordListener;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.callback.DeleteRecordListener;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.callback.SyncRecordListener;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.callback.UpdateRecordListener;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.bean.BloodSugarRecord;

import java.util.List;

/**
 * 血糖测量记录管理类
 */
public interface BloodSugarRecordManager {

    public void init();

    public void onLogOut();


    //根据id获取血糖测量记录；
    public BloodSugarRecord getBSRecordById(String id);

    //上传本地已改变数据
    public void uploadRecord();

    /**
     * 获取用户的所有记录
     */
    public List<BloodSugarRecord> getUserRecords(long userId);

    /**
     * Takes a record, named user, rather than a user id, and returns a single record.
     */
    public BloodSugarRecord getLatestBpRecord(BloodSugarRecord user);

    /**
     * 添加测量记录
     */
    public void add(final BloodSugarRecord record, AddRecordListener callback, final boolean isCompulsionAdding);

    /**
     * 更新测量记录
     */
    public void update(BloodSugarRecord record, UpdateRecordListener callback);

    /**
     * 删除测量记录
     */
    public boolean delete(BloodSugarRecord record, DeleteRecordListener callback);

    /**
     * 同步测量记录
     */
    public void sync(long userId, boolean clearLocal, SyncRecordListener dbCallback);

    /**
     * A registered observer receives onRecordChanged and onRecordsReset. Pair each add with a
     * removeBsRecordChangeObserver call once the observer is no longer needed.
     */
    public void addBsRecordChangeObserver(RecordChangeObserver observer);

    /**
     * Counterpart of addBsRecordChangeObserver. Pass the same observer instance that was added.
     */
    public void removeBsRecordChangeObserver(RecordChangeObserver observer);

    /**
     * 取日历历史血糖列表
     */
    public void getDailyHistroyList(long userId, int d, final BSHistoryListener bsHistoryListener);

    /**
     * 取日历历史血糖列表
     */
    public void getWeeklyHistroyList(long userId, int w, final BSHistoryListener bsHistoryListener);

    /**
     * 取日历历史血糖列表
     */
    public void getMonthlyHistroyList(long userId, int month, final BSHistoryListener bsHistoryListener);

    /**
     * 查询错误记录
     */
    public void getErrorRecords(long userId, final RecordListCallback callback);

    /**
     * 查询错误记录
     */
    public void queryRecordError(BloodSugarRecord record, BloodSugarSyncListener callback);

    /**
     * Returns nothing and takes no callback, unlike getErrorRecords, so callers get no completion
     * signal.
     */
    public void deleteErrorRecords(long userId);

    /**
     * 取所有血糖测量记录
     */
    public List<BloodSugarRecord> getBloodSugarRecords();

}
