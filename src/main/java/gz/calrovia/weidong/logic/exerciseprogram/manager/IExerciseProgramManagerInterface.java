/*
 * Declares the operations the app calls for exercise programs. They cover eligibility checks,
 * reads of locally stored programs, stages, feelings and heart-rate records, joining and quitting,
 * feedback submission, and syncing with the server. Most methods return void and hand their result
 * to the typed callback passed in. A few return a value directly: the report checks, the current
 * record lookup, the join count, the message list and the sync check. The add and remove observer
 * methods take the same ProgramRefreshCallback type, so a caller must keep the instance it added
 * in order to remove it.
 */
package gz.calrovia.weidong.logic.exerciseprogram.manager;

import gz.calrovia.weidong.logic.exerciseprogram.callback.ProgramLoadCallback;
import gz.calrovia.weidong.logic.exerciseprogram.callback.ProgramRefreshCallback;
import gz.calrovia.weidong.logic.exerciseprogram.callback.ExerciseProgramListCallback;
import gz.calrovia.weidong.logic.exerciseprogram.callback.StageListCallback;
import gz.calrovia.weidong.logic.exerciseprogram.callback.FeelListCallback;
import gz.calrovia.weidong.logic.exerciseprogram.callback.HeartRecordListCallback;
import gz.calrovia.weidong.logic.exerciseprogram.callback.PermissionDeviceListCallback;
import gz.calrovia.weidong.logic.exerciseprogram.callback.ProgramSyncCallback;
import gz.calrovia.weidong.logic.exerciseprogram.callback.ProgramJoinCallback;
import gz.calrovia.weidong.logic.exerciseprogram.callback.ProgramQuitCallback;
import gz.calrovia.weidong.logic.exerciseprogram.callback.ProgramFinishCallback;
import gz.calrovia.weidong.logic.exerciseprogram.callback.ProgramRestartCallback;
import gz.calrovia.weidong.logic.exerciseprogram.callback.ProgramUploadCallback;
import gz.calrovia.weidong.logic.exerciseprogram.callback.ProgramDeleteCallback;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.ExerciseFeelRecord;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.ExerciseProgramRecord;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.StageRecord;
import gz.calrovia.weidong.logic.message.manager.MessageSyncListener;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public interface IExerciseProgramManagerInterface {

    /**
     * 判断是否可以参加干预运动计划
     */
    void isQualifyingProgram(ProgramLoadCallback callback);

    /**
     * 判断是否是新的运动计划报告
     */
    boolean isNewReport(List<StageRecord> stages);

    /**
     * 判断是否有新的运动计划报告
     */
    boolean isNewReportByStageRecord(String type);


    /**
     * Takes only a callback, so the stored program list comes back through
     * ExerciseProgramListCallback rather than a return value.
     */
    void getLocalProgramHistory(ExerciseProgramListCallback callback);

    /**
     * Narrows the feelings by stage id and by a start and end Date, and returns them through
     * FeelListCallback.
     */
    void getLocalFeelListByTime(String stageId, Date startTime, Date endTime, FeelListCallback callback);

    /**
     * Takes the same stage-and-time window as getLocalFeelListByTime, but reports heart-rate
     * records through HeartRecordListCallback.
     */
    void getLocalHeartrateListByTime(String stageId, Date startTime, Date endTime, HeartRecordListCallback callback);

    /**
     * This method and getLocalStageReportByProgramId both take a program id and both answer
     * through StageListCallback, so the callback type alone doesn't show which query produced the
     * list.
     */
    void getLocalStageListByProgramId(String programId, StageListCallback stageListCallback);

    void getLocalStageReportByProgramId(String programId, StageListCallback stageListCallback);

    /**
     * 获取当前的运动计划
     */
    ExerciseProgramRecord getCurrentExerciseProgramRecord(int type);

    /**
     * Registers a ProgramRefreshCallback.
     */
    void addCurrentExerciseProgramUpdateObserver(ProgramRefreshCallback refreshCallback);

    /**
     * Must be passed the same callback instance that was added, since both methods take only that
     * object.
     */
    void removeCurrentExerciseProgramUpdateObserver(ProgramRefreshCallback refreshCallback);

    /**
     * 从服务器获取有新的运动计划数据
     */
    void syncCurrentExerciseProgramRecordForService(ProgramRestartCallback restartCallback);

    /**
     * 获取当前运动计划的消息
     */
    List<JSONObject> getCurrentProgramMsgJSONObject();

    /**
     * 上传没上传的心率数据
     */
    void uploadAllProgramHeartToService();

    /**
     * 参加有氧运动计划
     */
    void joinAerobicsExerciseProgram(int sex, int age, int maxHeartRate, ProgramSyncCallback syncCallback);

    /**
     * 获得有氧运动计划参与人数。
     */
    int getAerobicsJoinCount();

    /**
     * 退出运动计划
     **/
    void stopProgramExerciseProgram(String programId, ProgramJoinCallback callback);

    /**
     * 提交感受
     **/
    void submitFeeling(ExerciseFeelRecord record, ProgramQuitCallback callback);

    /**
     * 提交取消原因
     **/
    void submitCancelFeedback(String programId, int cancelReasonType, String cancelReason);

    /**
     * 设置阶段为已读
     **/
    void setStageisRead(String stageId);

    /**
     * Takes no filter, and the device list arrives through PermissionDeviceListCallback.
     */
    void getPermissionDeviceInfo(PermissionDeviceListCallback callback);

    /**
     * 判断服务数据是否可以同步
     */
    boolean isSyncServiceSportData(Date data);

    /**
     * Takes no paging arguments here, and the outcome is reported through ProgramFinishCallback.
     */
    void syncHistoryProgramHistoryForService(ProgramFinishCallback uploadCallback);

    /**
     * Shares the signature and callback type of syncHistoryProgramHistoryForService.
     */
    void syncNewProgramHistoryForService(ProgramFinishCallback uploadCallback);

    /**
     * Scoped to one program id, with the outcome reported through ProgramUploadCallback.
     */
    void syncNewProgramSportDataHistoryForService(String programId, ProgramUploadCallback uploadCallback);


    /**
     * 更新服务器历史的某个计划的运动数据
     */
    void syncHistoryProgramSportDataForService(String programId, ProgramUploadCallback uploadCallback);

    /**
     * Scoped to one program id, with the outcome reported through ProgramDeleteCallback.
     */
    void syncStageReportsForServiceByProgram(String programId, ProgramDeleteCallback deleteCallback);

    /**
     * Reports through a MessageSyncListener from the message package rather than a callback from
     * the exerciseprogram callback package.
     */
    void syncMsgForService(MessageSyncListener listener);
}
