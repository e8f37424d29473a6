/*
 * Declares the record store's operations, grouped by how they answer. getLatestRecord,
 * getRecordById, getMainRecords and getUserRecords return values directly, and delete returns a
 * boolean while also taking a callback. The rest report through a callback argument, if at all.
 * Observers registered with addRecordChangeObserver are the push channel for changes, and
 * removeRecordChangeObserver is its counterpart.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.manager;

import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.database.store.BpHistoryCallback;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.database.store.BpRecordCallback;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.database.store.BpRecordListener;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.bean.BpRecord;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.callback.ActionCallback;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.callback.ConfirmCallback;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.callback.RecordCallback;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.callback.RecordListCallback;

import java.util.List;

public interface BpRecordManager {
    void init();

    BpRecord getLatestRecord(BpRecord lastRecord);

    void sync(long userId, boolean force, RecordListCallback networkRequestCallback);

    void getWeeklyHistroyList(long userId, BpHistoryCallback callback);

    void getMonthlyHistroyList(long userId, BpHistoryCallback callback);

    BpRecord getRecordById(String recordId);

    void add(BpRecord record, RecordCallback recordCallback, boolean isUserInput);

    void update(BpRecord record, ConfirmCallback confirmCallback);

    boolean delete(BpRecord record, ActionCallback deleteRecordCallback);

    void queryRecordError(BpRecord record, BpRecordCallback callback);

    void uploadRecord();

    void onLogOut();

    void getErrorRecords(long userId, BpRecordListener callback);

    void deleteErrorRecords(long userId);

    List<BpRecord> getMainRecords();

    List<BpRecord> getUserRecords(long userId);

    /**
     * Takes the RecordChangeObserver interface, whose two methods report either one changed record
     * or a full reload.
     */
    void addRecordChangeObserver(RecordChangeObserver observer);

    void removeRecordChangeObserver(RecordChangeObserver observer);
}
