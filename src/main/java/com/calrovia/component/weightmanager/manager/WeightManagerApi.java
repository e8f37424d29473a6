/*
 * Declares the weight manager's operations: setting up and switching the user, syncing daily,
 * weekly and monthly average records with the server, adding and deleting weigh-ins, and handling
 * target weight, mood records and shared-scale conflict records. Slow work reports through the
 * package's callback interfaces, while local lookups and counts return their result directly.
 * Observers registered here hear about record changes and finished syncs through
 * WeightRecordObserver.
 */
package com.calrovia.component.weightmanager.manager;

import com.calrovia.component.weightmanager.WeightUserInfo;
import com.calrovia.component.weightmanager.database.module.WeightAverageDailyRecord;
import com.calrovia.component.weightmanager.database.module.WeightAverageMonthlyRecord;
import com.calrovia.component.weightmanager.database.module.WeightAverageWeeklyRecord;
import com.calrovia.component.weightmanager.database.module.WeightRecord;

import java.util.List;

import org.json.JSONObject;

public interface WeightManagerApi {

    /**
     * Takes zero or more update listeners through the varargs, and it declares Exception, so every
     * caller must catch or rethrow.
     */
    void init(WeightUserInfo userInfo, boolean isHealthToolModule, WeightManager.WeightUpdateListener... updateListeners) throws Exception;

    WeightUserInfo getUser();

    void resetUser(WeightUserInfo user);

    /**
     * These three sync methods and the three history ones below report through
     * ObjectResultCallback, whose success value is a plain Object that the caller has to cast.
     */
    void syncDailyWeightRecord(ObjectResultCallback callback);

    void syncWeeklyWeightRecord(ObjectResultCallback callback);

    void syncMonthlyWeightRecord(ObjectResultCallback callback);

    /**
     * WeightOperationCallback carries both add and sync outcomes, so this call and addWeight share
     * one callback type.
     */
    void syncNewWeightRecord(WeightOperationCallback syncCallback, long measurementDate);

    List<WeightRecord> getWeightRecordByUserId(long userId, int year, int month);

    void addWeight(WeightRecord record, WeightOperationCallback callback);

    void syncHistoryDailyWeightRecord(ObjectResultCallback callback);

    void syncHistoryWeeklyWeightRecord(ObjectResultCallback callback);

    void syncHistoryMonthlyWeightRecord(ObjectResultCallback callback);


    /**
     * Getting and setting share TargetWeightCallback, whose separate onGetFail and onSetFail let
     * one implementation tell the two failures apart.
     */
    void getTargetWeight(long userId, TargetWeightCallback callback);

    void setTargetWeight(long userId, double weight, TargetWeightCallback callback);

    void syncWeightDataFromDeviceManager();

    int getWeightAverageDailyRecordsCount(long min);

    int getWeightAverageWeeklyRecordsCount(long min);

    int getWeightAverageMonthlyRecordsCount(long min);

    /**
     * These three return their list directly instead of through a callback.
     */
    List<WeightAverageDailyRecord> getWeightAverageDailyRecords(boolean ascending);

    List<WeightAverageWeeklyRecord> getWeightAverageWeeklyRecords(boolean ascending);

    List<WeightAverageMonthlyRecord> getWeightAverageMonthlyRecords(boolean ascending);

    /**
     * Observers added here are notified through onRecordsChanged and onSyncFinished.
     */
    void addWeightObserver(WeightRecordObserver observer);

    void removeWeightObserver(WeightRecordObserver observer);

    void setCanUploadData(WeightManager.UploadDataListener uploadDataListener);

    void uploadWeightRecord();

    void onReceiveMessage(boolean isMainProcess, JSONObject message);

    void receivePushConflictWeight(JSONObject resp, boolean isMainProcess);

    /**
     * Both mood-record writers report their outcome only through the returned boolean.
     */
    boolean addWeightMoodRecord(com.calrovia.component.weightmanager.database.module.WeightMoodRecord record);

    WeightRecord getWeightRecordFormDbById(String weightId);

    com.calrovia.component.weightmanager.database.module.WeightMoodRecord getWeightMoodRecordFormDbById(String weightId);

    boolean updateWeightMoodRecord(com.calrovia.component.weightmanager.database.module.WeightMoodRecord record);

    /**
     * The given record followed by up to size older records of the user.
     */
    List<WeightRecord> byWeightGetLastLimitWeight(WeightRecord record, int size);

    int getUserWeightRecordCount();

    /**
     * Marks the record deleted; the next upload tells the server.
     */
    void deleteWeightRecordInDatabase(WeightRecord record);

    com.calrovia.component.weightmanager.database.module.WeightTargetRecord getWeightTargetRecord(long userId, String weightId);

    void deleteWeightTargetRecord(com.calrovia.component.weightmanager.database.module.WeightTargetRecord record);

    void deleteWeightMoodRecord(com.calrovia.component.weightmanager.database.module.WeightMoodRecord record);

    /** The shared-scale weigh-ins waiting to be claimed (null while the manager has no user). */
    List<com.calrovia.component.weightmanager.database.module.ConflictWeightRecord> getConflictWeightRecords();

    void getWeightRecordFormServiceById(int appType, List<String> recordsId, WeightRecordsCallback callback);

    /**
     * Reports a long user id through UserIdCallback.onSuccess, or a code and description through
     * onFailed.
     */
    void confirmWeightRecord(String recordId, UserIdCallback callback);

    /**
     * CompletionCallback has only onComplete, so this call gives the caller no failure path.
     */
    void ignoreWeightRecord(java.util.ArrayList<String> ids, CompletionCallback callback);

    void addConfirmWeight(WeightRecord record);
}
