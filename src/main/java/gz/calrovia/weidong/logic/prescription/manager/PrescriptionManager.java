/*
 * Coordinates the fitness-prescription feature. Public request methods wrap server calls, and
 * processSuccessResponse and processFailResponse route each reply, by the type of request it
 * answers, to the matching typed callback, saving results through the prescription database
 * manager. Local progress is held as week and day records. The calculate methods grade each day
 * against its standard value, grade each week against its minimum count of standard days, and
 * grade the phase, adding weeks when the plan has run past its last day with too few weeks passed.
 * A phase or heart-rate upload first builds JSON and parks the data in uploadUserPhase or
 * uploadHeartRateList; the success handler later posts to the database write handler to flip the
 * upload flags. Sport heart-rate samples are scored into valid-time segments and chart colours,
 * and the current prescription is cached in mCurrentUserInfo.
 */
package gz.calrovia.weidong.logic.prescription.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.calrovia.common.ChineseNumberUtil;
import com.calrovia.common.DateUtils2;
import com.calrovia.common.PreferenceUtil;
import com.calrovia.common.StringUtil;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.businesslogic.base.logicmanager.executor.DatabaseExecutor;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.component.usermanager.UserManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRate;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateAnalyzer;
import gz.calrovia.weidong.logic.prescription.database.manager.PrescriptionDbManager;
import gz.calrovia.weidong.logic.prescription.database.module.AvailableData;
import gz.calrovia.weidong.logic.prescription.database.module.CompletedPhaseInfo;
import gz.calrovia.weidong.logic.prescription.database.module.CompletedPhaseInfoTime;
import gz.calrovia.weidong.logic.prescription.database.module.HeartRateCalculate;
import gz.calrovia.weidong.logic.prescription.database.module.MakePrescriptionEntity;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionHeartRate;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionListDay;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionListWeek;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionUserInfo;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionUserPhase;
import gz.calrovia.weidong.logic.prescription.database.module.UploadPrescriptionHeartRate;
import gz.calrovia.weidong.logic.prescription.manager.listener.PrescriptionListListener;
import gz.calrovia.weidong.logic.prescription.protocol.ChangePrescriptionNextPhaseRequest;
import gz.calrovia.weidong.logic.prescription.protocol.ChangePrescriptionNextPhaseResponse;
import gz.calrovia.weidong.logic.prescription.protocol.CompletedPhaseListCallback;
import gz.calrovia.weidong.logic.prescription.protocol.DeletePrescriptionRequest;
import gz.calrovia.weidong.logic.prescription.protocol.DeletePrescriptionResponse;
import gz.calrovia.weidong.logic.prescription.protocol.FeedBackPrescriptionReasonRequest;
import gz.calrovia.weidong.logic.prescription.protocol.FeedBackPrescriptionReasonResponse;
import gz.calrovia.weidong.logic.prescription.protocol.GetModelInfoRequest;
import gz.calrovia.weidong.logic.prescription.protocol.GetModelInfoResponse;
import gz.calrovia.weidong.logic.prescription.protocol.GetModelListRequest;
import gz.calrovia.weidong.logic.prescription.protocol.GetModelListResponse;
import gz.calrovia.weidong.logic.prescription.protocol.GetPrescriptionCountRequest;
import gz.calrovia.weidong.logic.prescription.protocol.GetPrescriptionCountResponse;
import gz.calrovia.weidong.logic.prescription.protocol.GetPrescriptionDayHeartRateRequest;
import gz.calrovia.weidong.logic.prescription.protocol.GetPrescriptionDayHeartRateResponse;
import gz.calrovia.weidong.logic.prescription.protocol.GetPrescriptionHistoryRequest;
import gz.calrovia.weidong.logic.prescription.protocol.GetPrescriptionHistoryResponse;
import gz.calrovia.weidong.logic.prescription.protocol.GetPrescriptionUserInfoRequest;
import gz.calrovia.weidong.logic.prescription.protocol.GetPrescriptionUserInfoResponse;
import gz.calrovia.weidong.logic.prescription.protocol.HeartRateDataListener;
import gz.calrovia.weidong.logic.prescription.protocol.MakePrescriptionCallback;
import gz.calrovia.weidong.logic.prescription.protocol.MakePrescriptionRequest;
import gz.calrovia.weidong.logic.prescription.protocol.MakePrescriptionResponse;
import gz.calrovia.weidong.logic.prescription.protocol.PerformPrescriptionCallback;
import gz.calrovia.weidong.logic.prescription.protocol.PerformPrescriptionRequest;
import gz.calrovia.weidong.logic.prescription.protocol.PerformPrescriptionResponse;
import gz.calrovia.weidong.logic.prescription.protocol.PhaseProgressCallback;
import gz.calrovia.weidong.logic.prescription.protocol.PrescriptionActionCallback;
import gz.calrovia.weidong.logic.prescription.protocol.PrescriptionCompleteCallback;
import gz.calrovia.weidong.logic.prescription.protocol.PrescriptionErrorCallback;
import gz.calrovia.weidong.logic.prescription.protocol.PrescriptionHeartRateCallback;
import gz.calrovia.weidong.logic.prescription.protocol.PrescriptionIdCallback;
import gz.calrovia.weidong.logic.prescription.protocol.PrescriptionInfoCallback;
import gz.calrovia.weidong.logic.prescription.protocol.PrescriptionLogicCallback;
import gz.calrovia.weidong.logic.prescription.protocol.PrescriptionModelDetailCallback;
import gz.calrovia.weidong.logic.prescription.protocol.PrescriptionModelListCallback;
import gz.calrovia.weidong.logic.prescription.protocol.PrescriptionParamsCallback;
import gz.calrovia.weidong.logic.prescription.protocol.PrescriptionStatusCallback;
import gz.calrovia.weidong.logic.prescription.protocol.PrescriptionUserInfoCallback;
import gz.calrovia.weidong.logic.prescription.protocol.PrescriptionUserListCallback;
import gz.calrovia.weidong.logic.prescription.protocol.StopPrescriptionCallback;
import gz.calrovia.weidong.logic.prescription.protocol.StopPrescriptionRequest;
import gz.calrovia.weidong.logic.prescription.protocol.StopPrescriptionResponse;
import gz.calrovia.weidong.logic.prescription.protocol.UploadHeartRateCallback;
import gz.calrovia.weidong.logic.prescription.protocol.UploadPrescriptionHeartRateRequest;
import gz.calrovia.weidong.logic.prescription.protocol.UploadPrescriptionHeartRateResponse;
import gz.calrovia.weidong.logic.prescription.protocol.UploadPrescriptionPhaseInfoRequest;
import gz.calrovia.weidong.logic.prescription.protocol.UploadPrescriptionPhaseInfoResponse;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.logic.sportitem.manager.SportItemManager;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 健身计划的逻辑类
 */
public class PrescriptionManager extends BaseAppLogicManager {
    /**
     * Cached current prescription. getCurrentUserInfo fills it lazily from the active database
     * record, and addPrescritpionUserInfo replaces it after a save. handleStopPrescription and
     * clearCurrentUserInfo empty it, so the next read reloads from the database.
     */
    private PrescriptionUserInfo mCurrentUserInfo;
    /**
     * Set true just before a phase upload is sent. It is reset when no network is found or when a
     * success handler has finished updating the day flags; failure responses leave it set.
     */
    private boolean isUploadUserPhase = false; //标记是否又在上传阶段
    /**
     * Guards uploadPrescriptionHeartRateToServer so a second upload is not started while one is
     * pending. The success runnable or any failure response clears it.
     */
    private boolean isUploadHeartRate = false; //标记是否又再上传心率
    /**
     * Phase whose cycle list was just serialised for upload. calculatePrescriptionData,
     * parsePhaseInfotJson and calclateAddMoreWeekToUploadServer set it; the phase-upload success
     * handlers read and clear it on the write thread. A second build before the reply arrives
     * replaces it.
     */
    private PrescriptionUserPhase uploadUserPhase = null;
    /**
     * Heart-rate records that went into the pending upload. parsePrescriptionHeartRateJson
     * replaces the list, and the success runnable marks its records uploaded and then clears it.
     */
    private List<PrescriptionHeartRate> uploadHeartRateList = new ArrayList<>();
    /**
     * Analyzer that decodes hex heart-rate strings and supplies the age-based heart-rate ranges
     * used when scoring valid time.
     */
    HeartRateAnalyzer heartRateAnalyser = LogicServices.getInstance().getHeartRateNewManager().getHeartRateAnalyser();

    /**
     * Database manager used by most methods here; getNeedPushDay and a few others fetch it again
     * from DataService.
     */
    PrescriptionDbManager dbManage = DataService.getInstance().getPrescriptionDbManage();

    /**
     * Database write handler. The upload success handlers post their day and heart-rate updates
     * here, so those writes run on that thread in posting order.
     */
    public Handler getPrescriptionHandler() {
        return DatabaseExecutor.getInstance().getWriteHandler();
    }

    private Handler getMainHandler() {
        return mLogicManagerHandler;
    }

    //请求处方模型的列表
    public void requestModelList(PrescriptionModelListCallback callback) {
        if (callback == null) {
            return;
        }
        sendRequest(new GetModelListRequest(), callback);
    }

    //开始训练，生成新的处方
    public void createPrescription(MakePrescriptionEntity makePrescriptionEntity, PerformPrescriptionCallback callback) {
        // The reply goes to the MakePrescriptionRequest branch, which saves a returned user info
        // as the current prescription before calling onPrescriptionUserInfo. The callback is not
        // null-checked, and with a null one the success and failure branches call nothing.
        sendRequest(new MakePrescriptionRequest(makePrescriptionEntity), callback);
    }

    public void createPrescription2(MakePrescriptionEntity makePrescriptionEntity, PerformPrescriptionCallback callback) {
        sendRequest(new MakePrescriptionRequest(makePrescriptionEntity), callback);
    }

    //切换至下一个阶段
    public void requestChangePrescriptionNextPhase(Long userId, MakePrescriptionEntity makePrescriptionEntity, MakePrescriptionCallback callback) {
        // On success a returned user info is saved. For a positive phase index with no stored
        // weeks for that phase, addPrescriptionDataDateList is called before
        // onPrescriptionUserInfo.
        sendRequest(new ChangePrescriptionNextPhaseRequest(userId, makePrescriptionEntity), callback);
    }

    //用户反馈处方原因
    public void feedbackPrescriptionReason(String feedcode, long prescription, String content, UploadHeartRateCallback callback) {
        // The feedback reply reaches the callback only when it is an UploadHeartRateCallback,
        // which is the declared parameter type here.
        sendRequest(new FeedBackPrescriptionReasonRequest(feedcode, prescription, content), callback);
    }

    //向服务器请求处方的用户信息
    public void asyncPrescriptionUserInfo(Long modelId, PrescriptionInfoCallback callback) {
        if (callback == null) {
            return;
        }
        // Builds the same request as requestPrescriptionUserInfo(modelId, callback). Whether the
        // reply is saved locally depends on the request's isNeedCache flag, which
        // handleGetPrescriptionUserInfoResponse checks.
        sendRequest(new GetPrescriptionUserInfoRequest(modelId), callback);
    }

    //请求处方的用户信息
    public void requestPrescriptionUserInfo(Long modelId, PrescriptionInfoCallback callback) {
        if (callback == null) {
            return;
        }

        sendRequest(new GetPrescriptionUserInfoRequest(modelId), callback);
    }

    //cache决定返回的处方信息是否缓存到本地数据库
    public void requestPrescriptionUserInfo(Long modelId, boolean cache, PrescriptionInfoCallback callback) {
        if (callback == null) {
            return;
        }

        // With cache true, a non-null user info in the reply is saved and becomes mCurrentUserInfo
        // before the callback runs. With false, the reply only goes to the callback.
        sendRequest(new GetPrescriptionUserInfoRequest(modelId, cache), callback);
    }

    // 参加处方训练
    public void requestPerformPrescription(Long modelId, PrescriptionUserInfoCallback callback) {
        if (callback == null) {
            return;
        }

        // On success, handlePerformPrescriptionResponse saves a non-null returned user info as the
        // current prescription. It then calls the callback even when the info is null.
        sendRequest(new PerformPrescriptionRequest(modelId), callback);
    }

    /**
     * 请求某处方模型的参加人数
     */
    public void requestJoinNumber(Long modelId, PrescriptionStatusCallback callback) {
        if (callback == null) {
            return;
        }

        // The count branch of processSuccessResponse casts the callback and calls it without a
        // null check, so the guard above keeps that call from failing for requests sent here.
        sendRequest(new GetPrescriptionCountRequest(modelId), callback);
    }

    // 请求处方历史列表
    public void requestPrescriptionHistory(int page, int size, Long mearId, int sort, PrescriptionUserListCallback callback) {
        if (callback == null) {
            return;
        }
        // The sort value travels back with the list: the success branch reads it from the request,
        // so the callback learns which ordering the reply answers.
        sendRequest(new GetPrescriptionHistoryRequest(page, size, mearId, sort), callback);
    }

    // 处方历史详情
    public void requestModelInfo(long modelId, PrescriptionModelDetailCallback callback) {
        // A model id of 0 sends nothing, and the callback is never called.
        if (modelId == 0 || callback == null) {
            return;
        }
        sendRequest(new GetModelInfoRequest(modelId), callback);
    }

    // 删除处方历史
    public void deletePrescription(Long modelId, String feedCode, StopPrescriptionCallback callback) {
        if (callback == null) {
            return;
        }
        // On success only onSuccess is called; this path removes no local records.
        sendRequest(new DeletePrescriptionRequest(modelId, feedCode), callback);
    }

    //停止锻炼接口
    public void stopPrescription(Long modelId, PrescriptionIdCallback callback) {
        if (callback == null) {
            return;
        }
        // The stop reply marks the prescription with status 3 locally and clears the cached
        // current prescription before onPrescriptionId fires; see handleStopPrescription.
        sendRequest(new StopPrescriptionRequest(modelId), callback);
    }

    // 根据处方ID，获取某一天的处方记录
    public void getPrescriptionDayHeartRate(String currentDate, Long prescriptionId, PrescriptionHeartRateCallback callback) {
        if (callback == null) {
            return;
        }
        // Returned records are saved locally and marked uploaded, keeping any local max and min
        // heart rates; see handleGetPrescriptionDayHeartRateResponse.
        sendRequest(new GetPrescriptionDayHeartRateRequest(currentDate, prescriptionId), callback);
    }

    // 计算处方阶段执行情况，上传process字段
    public void uploadCalculatePrescriptionPhaseInfoToServer(Long currentPrescriptionId) {
        if (currentPrescriptionId == null){
            return;
        }

        // Besides returning JSON, this grades and saves the phase's weeks and stores the phase in
        // uploadUserPhase. Those effects happen even when the network check below stops the
        // upload.
        String phaseInfoJson = calculatePrescriptionData(currentPrescriptionId);
        if (phaseInfoJson == null || TextUtils.isEmpty(phaseInfoJson)) {
            return;
        }
        isUploadUserPhase = true;
        if (!NetworkUtil.isNetworkAvailable()) {
            isUploadUserPhase = false;
            return;
        }
        // A null callback sends the reply to the last branch of the phase-upload dispatch. That
        // branch flips the day flags and stores the last day's timestamp in preferences.
        sendRequest(new UploadPrescriptionPhaseInfoRequest(currentPrescriptionId, phaseInfoJson), null);
    }

    public void uploadCalculatePrescriptionPhaseInfoToServer(Long currentPrescriptionId, PrescriptionActionCallback callback) {
        if (currentPrescriptionId == null){
            return;
        }
        String phaseInfoJson = calculatePrescriptionData(currentPrescriptionId);
        if (phaseInfoJson == null || TextUtils.isEmpty(phaseInfoJson)) {
            // No JSON means nothing to upload, so the caller is told it succeeded at once; the
            // callback is not null-checked at this point.
            callback.onSuccess();
            return;
        }
        isUploadUserPhase = true;
        // Without a network the method returns without calling the callback, so a caller waiting
        // on onSuccess or onError gets neither.
        if (!NetworkUtil.isNetworkAvailable()) {
            isUploadUserPhase = false;
            return;
        }
        // Unless the callback is also a PrescriptionErrorCallback, success runs the day-flag
        // update and then onSuccess, both on the write thread.
        sendRequest(new UploadPrescriptionPhaseInfoRequest(currentPrescriptionId, phaseInfoJson), callback);
    }

    // 训练完之前计算处方阶段执行情况，上传process字段
    public void uploadPrescriptionPhaseInfoToServer(Long currentPrescriptionId, PrescriptionErrorCallback callback) {
        // Unlike calculatePrescriptionData, this gathers only the days the database reports as
        // uploadable and does no grading. It also sets uploadUserPhase for the success handler.
        String phaseInfoJson = parsePhaseInfotJson(currentPrescriptionId);
        if (phaseInfoJson == null || TextUtils.isEmpty(phaseInfoJson)) {
            return;
        }
        isUploadUserPhase = true;
        if (!NetworkUtil.isNetworkAvailable()) {
            isUploadUserPhase = false;
            return;
        }
        sendRequest(new UploadPrescriptionPhaseInfoRequest(currentPrescriptionId, phaseInfoJson), callback);
    }

    /**
     * 上传心率信息
     */
    public void uploadPrescriptionHeartRateToServer(Long currentPrescriptionId) {
        // While an earlier heart-rate upload is pending the call is dropped, which keeps
        // uploadHeartRateList from being replaced under the pending request.
        if (isUploadHeartRate) {
            return;
        }
        // Fills uploadHeartRateList with the unuploaded records as a side effect; that list stays
        // filled if the network check below ends the call.
        String phaseInfoJson = parsePrescriptionHeartRateJson(currentPrescriptionId);
        if (phaseInfoJson == null || TextUtils.isEmpty(phaseInfoJson)) {
            return;
        }
        isUploadHeartRate = true;
        if (!NetworkUtil.isNetworkAvailable()) {
            isUploadHeartRate = false;
            return;
        }
        // Sent without a callback. Success marks every record in uploadHeartRateList uploaded;
        // failure only clears the flag, so the same records are selected again next time.
        sendRequest(new UploadPrescriptionHeartRateRequest(phaseInfoJson));
    }

    /**
     * Routes each successful reply, after the base class has handled it, by the type of request it
     * answers. Several branches check the callback's type first. The history and count branches
     * call the cast callback without a null check, and the perform and user-info branches pass it
     * to handlers that check for null.
     */
    @Override
    protected void processSuccessResponse(ProtocolResponse protocolResponse, LogicCallback logicCallback, String jsonResult, Intent intent) {
        super.processSuccessResponse(protocolResponse, logicCallback, jsonResult, intent);
        // Each branch matches one request class; a request type not listed here gets no handling
        // beyond the base class.
        if (protocolResponse.getmRequest() instanceof GetModelInfoRequest) {
            //请求处方模型详情处理结果
            if (logicCallback != null && logicCallback instanceof PrescriptionModelDetailCallback) {
                GetModelInfoResponse response = (GetModelInfoResponse) protocolResponse;
                ((PrescriptionModelDetailCallback) logicCallback).onModelDetail(response.mPrescriptionModel);
            }
        } else if (protocolResponse.getmRequest() instanceof GetModelListRequest) {
            //请求处方模型列表处理处理
            if (logicCallback != null && logicCallback instanceof PrescriptionModelListCallback) {
                GetModelListResponse response = (GetModelListResponse) protocolResponse;
                ((PrescriptionModelListCallback) logicCallback).onModelList(response.mList);
            }
        } else if (protocolResponse.getmRequest() instanceof MakePrescriptionRequest) {
            //生成处方处理结果：创建和修改
            if (logicCallback != null && logicCallback instanceof PerformPrescriptionCallback) {
                MakePrescriptionResponse response = (MakePrescriptionResponse) protocolResponse;
                DataService.getInstance().getPrescriptionDbManage();
                // A non-null returned user info is saved and becomes mCurrentUserInfo; the
                // callback still receives the info, null or not.
                PrescriptionUserInfo _userInfo = response.getPrescriptionUserInfo();
                if (_userInfo != null) {
                    addPrescritpionUserInfo(_userInfo);
                }
                ((PerformPrescriptionCallback) logicCallback).onPrescriptionUserInfo(response.getPrescriptionUserInfo());
            }
        } else if (protocolResponse.getmRequest() instanceof ChangePrescriptionNextPhaseRequest) {
            //生成处方处理结果：修改
            if (logicCallback != null && logicCallback instanceof MakePrescriptionCallback) {
                ChangePrescriptionNextPhaseResponse response = (ChangePrescriptionNextPhaseResponse) protocolResponse;
                DataService.getInstance().getPrescriptionDbManage();
                PrescriptionUserInfo _userInfo = response.getPrescriptionUserInfo();
                if (_userInfo != null) {
                    addPrescritpionUserInfo(_userInfo);

                    //当前阶段本地还没有周记录时，生成该阶段的每周每天记录
                    if (_userInfo.getPhaseIndex() != null && _userInfo.getPhaseIndex() > 0 ) {
                        // Stored weeks are looked up for the logged-in user, the returned
                        // prescription id and its phase index.
                        List<PrescriptionListWeek> list = DataService.getInstance().getPrescriptionDbManage().getWeeks(CalroviaApplication.getLoginUserId(), _userInfo.getId(), _userInfo.getPhaseIndex());
                        if (list == null || list.isEmpty()){
                            PrescriptionManager manager1 = LogicServices.getInstance().getPrescriptionManager();
                            manager1.addPrescriptionDataDateList(CalroviaApplication.getLoginUserId(), _userInfo.getId(), _userInfo.getPhaseIndex(), _userInfo.getPhaseList());
                        }
                    }
                }
                ((MakePrescriptionCallback) logicCallback).onPrescriptionUserInfo(response.getPrescriptionUserInfo());
            }
        } else if (protocolResponse.getmRequest() instanceof PerformPrescriptionRequest) {
            //处理参加训练的结果
            handlePerformPrescriptionResponse((PerformPrescriptionResponse) protocolResponse, (PrescriptionUserInfoCallback) logicCallback);
        } else if (protocolResponse.getmRequest() instanceof GetPrescriptionUserInfoRequest) {
            //获取处方的用户信息处理结果
            handleGetPrescriptionUserInfoResponse((GetPrescriptionUserInfoResponse) protocolResponse, (PrescriptionInfoCallback) logicCallback);
        } else if (protocolResponse.getmRequest() instanceof GetPrescriptionHistoryRequest) {
            //处理处方历史列表
            PrescriptionUserListCallback callback = (PrescriptionUserListCallback) logicCallback;
            // The sort value comes from the original request, not from the response.
            callback.onPrescriptionList(((GetPrescriptionHistoryResponse) protocolResponse).getPrescriptionUserInfoList(), ((GetPrescriptionHistoryRequest) protocolResponse.getmRequest()).getSort());
        } else if (protocolResponse.getmRequest() instanceof GetPrescriptionCountRequest) {
            GetPrescriptionCountResponse response = (GetPrescriptionCountResponse) protocolResponse;
            ((PrescriptionStatusCallback) logicCallback).onStatus(response.getModelId(), response.getCount());
        } else if (protocolResponse.getmRequest() instanceof DeletePrescriptionRequest) {
            //删除处方
            if (logicCallback != null && logicCallback instanceof StopPrescriptionCallback) {
                DeletePrescriptionResponse response = (DeletePrescriptionResponse) protocolResponse;
                ((StopPrescriptionCallback) logicCallback).onSuccess();
            }
        } else if (protocolResponse.getmRequest() instanceof StopPrescriptionRequest) {
            //处理停止处方
            if (logicCallback != null && logicCallback instanceof PrescriptionIdCallback) {
                // Local stop handling runs only for a PrescriptionIdCallback; a stop reply with
                // any other callback changes nothing locally.
                handleStopPrescription((StopPrescriptionResponse) protocolResponse, (PrescriptionIdCallback)logicCallback);
            }
        } else if (protocolResponse.getmRequest() instanceof GetPrescriptionDayHeartRateRequest) {
            //处理某天的心率数据
            handleGetPrescriptionDayHeartRateResponse((GetPrescriptionDayHeartRateResponse) protocolResponse, (PrescriptionHeartRateCallback) logicCallback);

        } else if (protocolResponse.getmRequest() instanceof UploadPrescriptionPhaseInfoRequest) {
            // Order matters. A callback that is both a PrescriptionErrorCallback and a
            // PrescriptionActionCallback takes the error path here, while processFailResponse
            // checks the action callback first. A PrescriptionCompleteCallback, which the add-week
            // upload uses, only gets onSuccess: no day flags change and uploadUserPhase stays
            // set. A null callback comes from the upload without a callback and takes the last
            // branch.
            if (logicCallback != null && logicCallback instanceof PrescriptionErrorCallback) {
                //上传处方阶段信息成功，处理。存在 process执行配置，用于阶段总结参数（总天数、有效时间、有效次数）
                handleUploadPrescriptionPhaseInfoResponse((UploadPrescriptionPhaseInfoResponse) protocolResponse, (PrescriptionErrorCallback) logicCallback);
            } else if (logicCallback != null && logicCallback instanceof PrescriptionActionCallback) {
                //上传处方阶段信息成功，处理。 没有是执行配置, 存在天数、周数、阶段信息的
                handleUploadCalculatePrescriptionPhaseInfoResponse((UploadPrescriptionPhaseInfoResponse) protocolResponse, (PrescriptionActionCallback) logicCallback);
            } else if (logicCallback != null && logicCallback instanceof PrescriptionCompleteCallback) {
                ((PrescriptionCompleteCallback) logicCallback).onSuccess();
            } else {
                //上传处方阶段信息成功，处理。 没有是执行配置, 存在天数、周数、阶段信息的
                handleUploadCalculatePrescriptionPhaseInfoResponse((UploadPrescriptionPhaseInfoResponse) protocolResponse);
            }
        } else if (protocolResponse.getmRequest() instanceof UploadPrescriptionHeartRateRequest) {
            //上传处方心率信息成功处理
            handleUploadPrescriptionHeartRateResponse((UploadPrescriptionHeartRateResponse) protocolResponse, (PrescriptionLogicCallback) logicCallback);
        } else if (protocolResponse.getmRequest() instanceof FeedBackPrescriptionReasonRequest) {
            //上传用户反馈的原因
            if (logicCallback != null && logicCallback instanceof UploadHeartRateCallback) {
                FeedBackPrescriptionReasonResponse response = (FeedBackPrescriptionReasonResponse) protocolResponse;
                ((UploadHeartRateCallback) logicCallback).onSuccess();
            }
        }
    }

    /**
     * Reads the id from the original request rather than from the response. It marks that
     * prescription with status 3 in the database, clears the cached current prescription and
     * reports the id.
     */
    private void handleStopPrescription(StopPrescriptionResponse response, PrescriptionIdCallback callback) {
        long prescriptionId = ((StopPrescriptionRequest) response.getmRequest()).getPrescriptionId();
        Log.i("ABEN", "PrescriptionManager handleStopPrescription prescriptionId = "+prescriptionId);
        // Id 0 ends the handling before any database write, and the callback is not called.
        if (prescriptionId == 0) {
            return;
        }
        // When the cache holds this prescription, the cached object itself is updated and saved;
        // otherwise the row is updated by id. The cache is emptied in both cached cases, so
        // getCurrentUserInfo reloads the active record next time.
        if (mCurrentUserInfo != null) {
            if (mCurrentUserInfo.getId() == prescriptionId) {
                mCurrentUserInfo.setStatus(3);
                dbManage.updateUserInfo(mCurrentUserInfo);
                mCurrentUserInfo = null;
            } else {
                dbManage.updateUserInfoById(prescriptionId, 3);
                Log.i("ABEN", "PrescriptionManager handleStopPrescription error prescriptionId = " + prescriptionId+" mCurrentUserInfo = "+mCurrentUserInfo);
                mCurrentUserInfo = null;
            }
        } else {
            dbManage.updateUserInfoById(prescriptionId, 3);
        }
        // The callback fires after the local write, so a reader inside it sees the new status.
        if (callback != null) {
            callback.onPrescriptionId(prescriptionId);
        }
    }

    /**
     * Saving depends on the request's isNeedCache flag, so the same reply type either updates the
     * current prescription or only reaches the callback.
     */
    private void handleGetPrescriptionUserInfoResponse(GetPrescriptionUserInfoResponse response, PrescriptionInfoCallback logicCallback) {
        if (response == null || logicCallback == null) {
            return;
        }

        PrescriptionUserInfo newUserInfo = response.getPrescriptionUserInfo();
        GetPrescriptionUserInfoRequest request = (GetPrescriptionUserInfoRequest) response.getmRequest();
        if (request.isNeedCache() && newUserInfo != null){
            addPrescritpionUserInfo(newUserInfo);
        }
        logicCallback.onPrescriptionUserInfo(response.getPrescriptionUserInfo());
    }

    /**
     * Saving also makes this info the cached current prescription, so later getCurrent calls use
     * it without a database load.
     */
    public void addPrescritpionUserInfo(final PrescriptionUserInfo prescriptionUserInfo) {
        if (prescriptionUserInfo == null) return;
        //存入数据库
        dbManage.saveUserInfo(prescriptionUserInfo);
        mCurrentUserInfo = prescriptionUserInfo;
    }
    /**
     * The callback receives the reply's user info even when it is null, after any save.
     */
    private void handlePerformPrescriptionResponse(PerformPrescriptionResponse response, final PrescriptionUserInfoCallback logicCallback) {
        if (response == null || logicCallback == null) {
            return;
        }

        final PrescriptionUserInfo newUserInfo = response.getPrescriptionUserInfo();
        if (newUserInfo != null) {
            addPrescritpionUserInfo(newUserInfo);//存入数据库.
        }
        logicCallback.onPrescriptionUserInfo(response.getPrescriptionUserInfo());

    }


    //处理获取某一天的心率接口数据
    private void handleGetPrescriptionDayHeartRateResponse(GetPrescriptionDayHeartRateResponse response, PrescriptionHeartRateCallback logicCallback) {
        // A null response or callback returns without saving; a null or empty list still reaches
        // the callback.
        if (response == null || logicCallback == null) {
            return;
        }

        List<PrescriptionHeartRate> list = response.getPrescriptionDayHeartRate();
        if (list != null && !list.isEmpty()) {
            for (PrescriptionHeartRate r : list) {
                // The local record with the same app id, if any, is read before the server copy
                // overwrites it.
                PrescriptionHeartRate exRate = dbManage.getHeartRate(r.getAppId());

                //有效时间段关联到所属心率记录
                if (r.getAvailableList() != null && r.getAvailableList().size() > 0) {
                    // Each valid-time segment is tagged with its record's app id, so it stays
                    // linked to that record when saved.
                    for (AvailableData ad : r.getAvailableList()) {
                        ad.setAppId(r.getAppId());
                    }
                }

                //保留本地记录的最大值和最小值，不被接口返回的值覆盖.
                if (exRate != null) {
                    r.setMaxHeartRate(exRate.getMaxHeartRate());
                    r.setMinHeartRate(exRate.getMinHeartRate());
                }
                // Server records are flagged 1, the same value the heart-rate upload success
                // runnable sets.
                r.setIsUpload(1);
            }
            // Saved as one batch after every record has been adjusted.
            dbManage.saveHeartRates(list);
        }

        logicCallback.onHeartRates(list);//回调给刷新心率接口.
    }

    //计算计划当前执行的天数和处方阶段进度等，这里处理训练完的结果
    private void handleUploadCalculatePrescriptionPhaseInfoResponse(UploadPrescriptionPhaseInfoResponse response) {
        // Used when the phase upload had no callback. It changes no flags when getCurrentDay
        // returns null or no phase is pending, but it still resets isInBackground.
        if (response == null) {
            return;
        }
        // Runs on the database write handler, so the day writes follow any writes posted earlier.
        getPrescriptionHandler().post(new Runnable() {
            @Override
            public void run() {
                // Today's day comes from the current prescription. With no day for today nothing
                // is written, and uploadUserPhase and isUploadUserPhase stay set.
                PrescriptionListDay currentDay = getCurrentDay();
                if (currentDay != null && uploadUserPhase != null && uploadUserPhase.getCycleList() != null) {
                    List<PrescriptionListWeek> cycleList = uploadUserPhase.getCycleList();
                    List<PrescriptionListDay> dayList = null;
                    int size = 0;
                    // Example: today is Wednesday in a Monday-to-Sunday week. Monday and Tuesday
                    // become 1, and Wednesday through Sunday become 0.
                    for (PrescriptionListWeek w : cycleList) {
                        dayList = w.getDayList();
                        size = dayList.size();
                        for (PrescriptionListDay d : dayList) {
                            // Today is matched by its date string, and later days by their
                            // timestamp compared with today's.
                            if (d.getCurrentDate().equals(currentDay.getCurrentDate())) {
                                d.setIsUpload(0); //代表该天未上传
                            } else if (d.getDateStamp() > currentDay.getDateStamp()) {
                                d.setIsUpload(0); //代表该天未上传
                            } else {
                                d.setIsUpload(1); //代表该天已上传
                            }
                        }
                        // Each week's days are written as that week is processed.
                        dbManage.updateDays(dayList);
                    }
                    // The pending phase is released only after all weeks are written.
                    isUploadUserPhase = false;
                    uploadUserPhase = null;
                    if (dayList != null && !dayList.isEmpty()) {
                        // dayList and size still hold the last week processed, so the stored
                        // timestamp is that of the last day of the phase's last week.
                        long timeStamp = dayList.get(size - 1).getDateStamp();
                        PreferenceUtil.putLong(CalroviaApplication.getInstance(), LSConstant.getPrescriptionTsKey(), timeStamp);
                    }
                }
                // Runs whether or not any flags were updated.
                CalroviaApplication.isInBackground =  false;
            }
        });
    }

    //计算计划当前执行的天数和处方阶段进度等
    private void handleUploadCalculatePrescriptionPhaseInfoResponse(UploadPrescriptionPhaseInfoResponse response, PrescriptionActionCallback callback) {
        // A null callback makes this return without posting, so no flags change and onSuccess is
        // not called.
        if (response == null || callback == null) {
            return;
        }
        // As in the variant without a callback, today and later days are reset to not uploaded.
        // Other days are marked uploaded. The callback fires every time the runnable
        // runs.
        getPrescriptionHandler().post(new Runnable() {
            @Override
            public void run() {
                // Same flag rule as the variant above, except that a day with a null date string
                // falls through to the timestamp comparison.
                PrescriptionListDay currentDay = getCurrentDay();
                if (currentDay != null && uploadUserPhase != null && uploadUserPhase.getCycleList() != null) {
                    List<PrescriptionListWeek> cycleList = uploadUserPhase.getCycleList();
                    List<PrescriptionListDay> dayList = null;
                    int size = 0;
                    for (PrescriptionListWeek w : cycleList) {
                        dayList = w.getDayList();
                        size = dayList.size();
                        for (PrescriptionListDay d : dayList) {
                            if (d.getCurrentDate() != null &&  d.getCurrentDate().equals(currentDay.getCurrentDate())) {
                                d.setIsUpload(0); //代表该天未上传
                            } else if (d.getDateStamp() > currentDay.getDateStamp()) {
                                d.setIsUpload(0); //代表该天未上传
                            }else{
                                d.setIsUpload(1); //代表该天已上传
                            }
                        }
                        dbManage.updateDays(dayList);
                    }
                    isUploadUserPhase = false;
                    uploadUserPhase = null;
                    if (dayList != null && !dayList.isEmpty()) {
                        long timeStamp = dayList.get(size - 1).getDateStamp();
                        PreferenceUtil.putLong(CalroviaApplication.getInstance(), LSConstant.getPrescriptionTsKey(), timeStamp);
                    }
                }
                // Called on the write thread after the writes, and also when no day for today
                // exists and nothing was written.
                callback.onSuccess();
            }
        });
    }

    //计算计划当前执行的天数和处方阶段进度等
    private void handleUploadPrescriptionPhaseInfoResponse(UploadPrescriptionPhaseInfoResponse response, PrescriptionErrorCallback callback) {
        // Handles success for uploads sent with a PrescriptionErrorCallback. That callback is not
        // called here; it hears back only through onError on failure.
        if (response == null || callback == null) {
            return;
        }
        getPrescriptionHandler().post(new Runnable() {
            @Override
            public void run() {
                // When no phase is pending the runnable does nothing and the flags stay as they
                // are.
                if (uploadUserPhase != null && uploadUserPhase.getCycleList() != null) {
                    List<PrescriptionListWeek> cycleList = uploadUserPhase.getCycleList();
                    // After the loop this holds only the last week's days; days of earlier weeks
                    // are not touched.
                    List<PrescriptionListDay> dayList = new ArrayList<>();
                    for (PrescriptionListWeek w : cycleList) {
                        dayList = w.getDayList();
                    }
                    int num = 0;
                    // Example: a last week of seven days ends with six days flagged 1 and the
                    // seventh flagged 0.
                    for (PrescriptionListDay d : dayList) {
                        num++;
                        if (num == dayList.size()) {
                            d.setIsUpload(0); //代表该天未上传
                        } else {
                            d.setIsUpload(1); //代表该天已上传
                        }
                    }
                    // Written as one batch, then the pending state is cleared.
                    dbManage.updateDays(dayList);
                    isUploadUserPhase = false;
                    uploadUserPhase = null;
                }
            }
        });
    }

    //上传心率数据成功
    private void handleUploadPrescriptionHeartRateResponse(UploadPrescriptionHeartRateResponse response, final PrescriptionLogicCallback callback) {
        // The posted runnable works from the shared uploadHeartRateList that
        // parsePrescriptionHeartRateJson filled.
        getPrescriptionHandler().post(new Runnable() {
            @Override
            public void run() {
                // The shared list is copied before flagging and cleared after the database update.
                List<PrescriptionHeartRate> list = new ArrayList<>();
                list.addAll(uploadHeartRateList);
                for (PrescriptionHeartRate r1 : list) {
                    r1.setIsUpload(1);//更新为已上传
                }
                dbManage.updateHeartRates(list);
                // Clearing the flag here lets the next uploadPrescriptionHeartRateToServer call
                // proceed.
                isUploadHeartRate = false;
                uploadHeartRateList.clear();
            }
        });
    }

    /**
     * A failed heart-rate upload only clears isUploadHeartRate, so uploadHeartRateList keeps its
     * value. Failed phase uploads leave isUploadUserPhase and uploadUserPhase
     * set.
     */
    @Override
    protected void processFailResponse(
            ProtocolResponse protocolResponse, LogicCallback logicCallback, String jsonResult, Intent intent) {
        // Failures are routed like successes; most branches pass the server's message and code to
        // onError of the matching callback type.
        if (protocolResponse.getmRequest() instanceof GetModelInfoRequest) {
            if (logicCallback != null && logicCallback instanceof PrescriptionModelDetailCallback) {
                ((PrescriptionModelDetailCallback) logicCallback).onError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
            }
        } else if (protocolResponse.getmRequest() instanceof GetModelListRequest) {
            if (logicCallback != null && logicCallback instanceof PrescriptionModelListCallback) {
                ((PrescriptionModelListCallback) logicCallback).onError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
            }
        } else if (protocolResponse.getmRequest() instanceof MakePrescriptionRequest) {
            if (logicCallback != null && logicCallback instanceof PerformPrescriptionCallback) {
                MakePrescriptionResponse response = (MakePrescriptionResponse) protocolResponse;
                ((PerformPrescriptionCallback) logicCallback).onError(response.getErrorMsg(), response.getErrorCode());
            }
        } else if (protocolResponse.getmRequest() instanceof ChangePrescriptionNextPhaseRequest) {
            if (logicCallback != null && logicCallback instanceof MakePrescriptionCallback) {
                ChangePrescriptionNextPhaseResponse response = (ChangePrescriptionNextPhaseResponse) protocolResponse;
                ((MakePrescriptionCallback) logicCallback).onError(response.getErrorMsg(), response.getErrorCode());
            }
        } else if (protocolResponse.getmRequest() instanceof PerformPrescriptionRequest) {
            ((PrescriptionUserInfoCallback) logicCallback).onError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        } else if (protocolResponse.getmRequest() instanceof GetPrescriptionUserInfoRequest) {
            ((PrescriptionInfoCallback) logicCallback).onError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        } else if (protocolResponse.getmRequest() instanceof GetPrescriptionHistoryRequest) {
            ((PrescriptionUserListCallback) logicCallback).onError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        } else if (protocolResponse.getmRequest() instanceof GetPrescriptionCountRequest) {
            ((PrescriptionStatusCallback) logicCallback).onError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        } else if (protocolResponse.getmRequest() instanceof DeletePrescriptionRequest) {
            if (logicCallback != null && logicCallback instanceof StopPrescriptionCallback) {
                ((StopPrescriptionCallback) logicCallback).onError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
            }
        } else if (protocolResponse.getmRequest() instanceof StopPrescriptionRequest) {
            if (logicCallback != null && logicCallback instanceof PrescriptionIdCallback) {
                ((PrescriptionIdCallback) logicCallback).onError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
            }
        } else if (protocolResponse.getmRequest() instanceof GetPrescriptionDayHeartRateRequest) {
            if (logicCallback != null && logicCallback instanceof PrescriptionHeartRateCallback) {
                ((PrescriptionHeartRateCallback) logicCallback).onError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
            }

        } else if (protocolResponse.getmRequest() instanceof UploadPrescriptionPhaseInfoRequest) {
            // A PrescriptionCompleteCallback or a null callback gets no failure notice for a phase
            // upload.
            if (logicCallback != null && logicCallback instanceof PrescriptionActionCallback) {
                ((PrescriptionActionCallback) logicCallback).onError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
            }else if (logicCallback != null && logicCallback instanceof PrescriptionErrorCallback) {
                ((PrescriptionErrorCallback) logicCallback).onError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
            }
        } else if (protocolResponse.getmRequest() instanceof UploadPrescriptionHeartRateRequest) {
            // The shared list is left as it is; the next parsePrescriptionHeartRateJson call
            // replaces it.
            isUploadHeartRate = false;
        } else if (protocolResponse.getmRequest() instanceof FeedBackPrescriptionReasonRequest) {
            if (logicCallback != null && logicCallback instanceof UploadHeartRateCallback) {
                ((UploadHeartRateCallback) logicCallback).onError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
            }
        }
    }

    /**
     * 同步阶段数据：本地已有当前阶段的周记录时，用服务器返回的进度更新本地记录，否则生成当前阶段的每周每天记录.
     *
     * @param userInfo
     */
    public void syncPrescriptionPhaseInfo(PrescriptionUserInfo userInfo) {
        if (userInfo == null) return;
        List<PrescriptionUserPhase> phases = userInfo.getPhaseList();//自己服务器本地存放的阶段集合
        if (phases == null || phases.isEmpty()) return;
        // A phase index of 0 or below leaves everything unchanged.
        if (userInfo.getPhaseIndex() == null || userInfo.getPhaseIndex() <= 0) return;
        if (userInfo.getPhaseIndex() - 1 >= phases.size()) return;
        // The phase index is 1-based: index 2 picks phases.get(1), and an index past the list size
        // returned just above.
        PrescriptionUserPhase current = phases.get(userInfo.getPhaseIndex() - 1);
        if (current == null) return;
        // Whether the current phase already has stored weeks decides between syncing all phases
        // and generating the current one.
        List<PrescriptionListWeek> weeks = dbManage.getWeeksByPhase(current.getId());
        if (weeks != null && !weeks.isEmpty()) {
            //本地数据库已经有每周＋每天了，同步服务器返回的阶段进度（如是否完成）
            for (PrescriptionUserPhase p1 : phases) {
                // Every phase in the reply is synced, not just the current one; weeks that are not
                // stored locally are skipped.
                List<PrescriptionListWeek> weeks1 = p1.getCycleList();
                for (PrescriptionListWeek w1 : weeks1) {
                    // Weeks and days are matched by app id. The server's standard flag, timestamp,
                    // actual value and standard result replace the local day's values.
                    PrescriptionListWeek week = dbManage.getWeek(w1.getAppId());
                    if (week != null) {
                        week.setIsStandard(w1.getIsStandard());
                        week.dayList = new ArrayList<>();//不要动这个内存数据的List
                        for (PrescriptionListDay _d : w1.getDayList()) {
                            // Each server day is expected to exist locally under the same app id.
                            PrescriptionListDay day = dbManage.getDay(_d.getAppId());
                            day.setIsStandard(_d.getIsStandard());
                            day.setDateStamp(_d.getDateStamp());
                            day.setActualValue(_d.getActualValue());
                            day.setStandartResult(_d.getStandartResult());
                            week.dayList.add(day);
                        }
                        dbManage.saveWeek(week);
                    }
                }
            }
        } else {
            //为空，直接生成返回服务器的
            exePrescriptionDataDateList(CalroviaApplication.getLoginUserId(), current.getPrescriptionUserId(), current.getId(), current.getPhase(), current.getCycleList());
        }
    }

    /**
     * 统计当前周从第一天到今天的天数，检查心率时只统计连续有心率记录的天数
     *
     * @return
     */
    public int checkUserContinueExeHowManyDayFromWeek(long prescriptionId, boolean isCheckHeartRate) {
        // Returns how many days of today's week lead up to and including today, in the order
        // getDaysByWeek returns them. It returns 0 when there is no current day, week or day list.
        if (prescriptionId <= 0) return 0;
        //1.取出当前美得训的当前周，然后查询当前周的美得训记录
        PrescriptionListDay currentDay = getCurrentDay();
        if (currentDay == null) return 0;
        PrescriptionListWeek week = dbManage.getWeek(currentDay.getWeekId());
        if (week == null) return 0;
        List<PrescriptionListDay> days = dbManage.getDaysByWeek(week.getAppId());
        if (days != null && days.size() > 0) {
            //再分析当前时间在这份记录中是否是连着的
            int num = 0;
            // Example with the heart-rate check: Monday and Tuesday have records and today,
            // Wednesday, has one too, giving 3. If Tuesday has none, the loop returns 1 at Tuesday
            // and never reaches today.
            for (PrescriptionListDay iter : days) {
                if (isCheckHeartRate) {
                    List<PrescriptionHeartRate> heartRates = dbManage.getHeartRatesByDay(CalroviaApplication.getLoginUserId(), iter.getAppId());
                    if (heartRates != null && heartRates.size() > 0) {
                        num++;
                    } else {
                        // The first day without records ends the count, so only an unbroken run
                        // from the week's first day counts.
                        return num;
                    }
                    // Reaching today ends the loop; days after today are not examined.
                    if (iter.getAppId().equals(currentDay.getAppId())) {
                        return num;
                    }
                } else {
                    num++;
                    if (iter.getAppId().equals(currentDay.getAppId())) {
                        return num;
                    }
                }
            }
        }
        // Also reached when today is not among the week's days.
        return 0;
    }

    /**
     * 获取当前时间的周，没有当前训练日时取数据库中的今天所在的周.
     *
     * @return
     */
    public PrescriptionListWeek getCurrentWeek() {
        // When the current prescription has no day for today, the week of the day returned by
        // dbManage.getTodayDay is used instead.
        PrescriptionListDay currentDay = getCurrentDay();
        if (currentDay != null) {
            return dbManage.getWeek(currentDay.getWeekId());
        }
        PrescriptionListDay todayDay = dbManage.getTodayDay();
        if (todayDay != null) {
            return dbManage.getWeek(todayDay.getWeekId());
        }
        return null;
    }

    /**
     * 获取需要推送给用户的美得训时间
     *
     * @param prescriptionId: 当前处方ID
     * @param currentStage:   当前处方阶段： 1，2，3
     * @param dateStamp：时间戳
     * @return
     */
    public PrescriptionListDay getNeedPushDay(Long prescriptionId, Integer currentStage, Long dateStamp) {
        // Any null argument gives null.
        if (prescriptionId == null || currentStage == null || dateStamp == null) {
            return null;
        }
        // The target date is formatted with formatDateOnly, the same call
        // exePrescriptionDataDateList and addMoreWeekList use to set currentDate.
        String currentDate = DateUtils2.formatDateOnly(dateStamp);
        final PrescriptionDbManager dbManage = DataService.getInstance().getPrescriptionDbManage();
        // Weeks for the logged-in user, this prescription and the stage, walked in the order
        // returned.
        List<PrescriptionListWeek> weekList = dbManage.getWeeks(CalroviaApplication.getLoginUserId(), prescriptionId, currentStage);
        if (weekList != null && weekList.size() > 0) {
            // The first day in walk order that is either flagged standard (1) or falls on the
            // target date wins. A standard day in an earlier week is returned even when the target
            // date lies in a later week.
            for (PrescriptionListWeek w : weekList) {
                List<PrescriptionListDay> dayList = w.getDayList();
                if (dayList != null && dayList.size() > 0) {
                    for (PrescriptionListDay day : dayList) {
                        //已达标的那一天
                        if (day.getIsStandard() == 1) {
                            return day;
                        }
                        //日期与指定时间相同的那一天
                        if (day.getCurrentDate() != null && day.getCurrentDate().equals(currentDate)) {
                            return day;
                        }
                    }
                }
            }
            //前面都没找到，默认取最后一天
            int size = weekList.size();
            // With no match, the last day of the last week is returned; a last week with no days
            // gives null.
            if (size > 0) {
                List<PrescriptionListDay> dayList = weekList.get(size - 1).getDayList();
                int daySize = dayList.size();
                if (daySize > 0) {
                    return dayList.get(daySize - 1);
                }
            }
        }
        return null;
    }

    /**
     * 获取当前训练日
     *
     * @return
     */
    public PrescriptionListDay getCurrentDay() {
        // The day is looked up by today's date string for the logged-in user and the current
        // prescription.
        long userId = CalroviaApplication.getLoginUserId();
        Long prescriptionId = getCurrentPrescriptionId();
        // No current prescription, or a non-positive id, means no current day, which makes most
        // progress methods return early.
        if (prescriptionId == null || prescriptionId <= 0) {
            return null;
        }
        // Today's string is built from the device clock with DateUtils2.getDateFormat, and it must
        // equal the stored currentDate to match.
        String currentDate = DateUtils2.formatDate(DateUtils2.getDateFormat(), new Date());
        return dbManage.getDayByDate(userId, prescriptionId, currentDate);
    }


    /**
     * 计算当前阶段需要补加的周并上传给服务器
     */
    public void calclateAddMoreWeekToUploadServer(Long prescriptionId, PrescriptionCompleteCallback uploadValidTimeCallback) {
        // Needs both the current phase index and the phase row; without either, nothing is sent
        // and the callback is not called.
        Integer phaseIndex = getCurrentPhaseIndex();
        if (prescriptionId != null && phaseIndex != null) {
            PrescriptionUserPhase phase = dbManage.getPhase(prescriptionId, phaseIndex);
            if (phase == null) {
                return;
            }
            CalroviaApplication.getLoginUserId();
            // calculateAddWeek returns the phase with its week list, possibly extended, or returns
            // null after calling onSuccess itself when the plan still reaches today.
            phase = calculateAddWeek(phase, uploadValidTimeCallback);
            if (phase != null) {
                // Stored before sending so the success path knows which phase went out.
                uploadUserPhase = phase;
                String processJson = new Gson().toJson(uploadUserPhase);
                // The callback is a PrescriptionCompleteCallback, so a successful response only
                // calls onSuccess.
                sendRequest(new UploadPrescriptionPhaseInfoRequest(prescriptionId, processJson), uploadValidTimeCallback);
            }
        }
    }

    /**
     * @param phase 当前等处方阶段
     * @return
     */
    public PrescriptionUserPhase calculateAddWeek(PrescriptionUserPhase phase, PrescriptionCompleteCallback uploadValidTimeCallback) {
        // Grades the phase's stored weeks. When the last planned day is at least one full day past
        // and too few weeks passed, it appends one or two new weeks. Returns the phase to upload,
        // or null.
        if (phase == null || phase.getPrescriptionUserId() == null) {
            return null;
        }
        // Weeks of the logged-in user for this phase's prescription and stage; with none stored
        // the result is null.
        List<PrescriptionListWeek> weekList = dbManage.getWeeks(CalroviaApplication.getLoginUserId(), phase.getPrescriptionUserId(), phase.getPhase());
        if (weekList != null && weekList.size() > 0) {
            int size = weekList.size();
            if (size <= 0) {
                return null;
            }
            // The last day of the last week decides whether the plan has run past today.
            List<PrescriptionListDay> dayList = weekList.get(size - 1).getDayList(); //取出最后一周
            int daySize = dayList.size();
            if (daySize <= 0) {
                return phase;
            }
            // These early returns give back the phase without grading and without replacing its
            // cycle list.
            PrescriptionListDay lastDay = dayList.get(daySize - 1);
            long lastDateStamp = lastDay.getDateStamp();
            if (lastDateStamp <= 0) {
                return phase;
            }
            long now = System.currentTimeMillis();
            // Whole days since the last planned day, truncated toward zero. A last day 36 hours
            // ago gives 1, 20 hours ago gives 0, and a last day 20 hours ahead also gives 0.
            Long diffDays = (now - lastDateStamp) / 86400000L;//与当前时间相差的天数
            // With a callback, the plan counts as up to date: onSuccess is called and null stops
            // the upload. Without a callback the ungraded phase is returned.
            if (diffDays <= 0) {
                //存在大于等于当前时间，不需要上传
                if (uploadValidTimeCallback != null) {
                    uploadValidTimeCallback.onSuccess();
                    return null;
                }
                return phase;
            }
            int completeWeekCount = 0,noStandardWeekCount = 0;
            // Each day is regraded from its values before its week is judged.
            for (PrescriptionListWeek w : weekList) {
                int completeDay = 0;
                for (PrescriptionListDay d : w.getDayList()) {
                    if (d.getActualValue() >= d.getStandartResult()) {
                        d.setIsStandard(1);
                    } else {
                        d.setIsStandard(2);
                    }
                    if (d.getIsStandard() == 1) {
                        completeDay++;//完成的天数
                        // The failed-week count drops by one for each standard day, including days
                        // in a later week. Example with a minimum of 3: week 1 with no standard
                        // days fails (count 1), and week 2's two standard days bring the count
                        // back to 0 before week 2 is judged.
                        if (noStandardWeekCount > 0) {
                            noStandardWeekCount--;
                        }
                    }
                }
                //大于等于当前周要完成的天数,就算完成
                if (completeDay >= w.getCompleteAtLeastCount()) {
                    w.setIsStandard(1);//存为1保存到服务器的阶段集合下的周历史记录
                    completeWeekCount++;//每周完成次数+1
                } else {
                    w.setIsStandard(2);
                    noStandardWeekCount++;
                    // Two net failed weeks mark the phase failed (2); nothing in this method sets
                    // it back.
                    if (noStandardWeekCount >= 2) {
                        //当前阶段不过关
                        phase.setIsStandard(2);
                    }
                }
            }
            // Passed weeks are counted only from this grading pass.
            boolean isNoCompleteCycle = completeWeekCount < phase.getNeedCompleteCycle();//完成的周数不足
            if (isNoCompleteCycle) {
                // More than 7 days behind adds two weeks, and 1 to 7 days behind adds one.
                if (diffDays > 7) {
                    //增加最后两周
                    weekList = addMoreWeekList(weekList, 2);
                } else if (diffDays > 0 && diffDays <= 7) {
                    //增加最后一周
                    weekList = addMoreWeekList(weekList, 1);
                }
            }
            // The graded list, plus any added weeks, becomes the phase's cycle list for the upload
            // JSON.
            phase.setCycleList(weekList);
            return phase;
        }
        return null;
    }

    /**
     * 计算当前阶段每天、每周和阶段的达标情况，并生成上传给服务器的阶段JSON
     */
    public String calculatePrescriptionData(long prescriptionId) {
        // The result stays null when there is no phase index, the index is 0 or below, the phase
        // row is missing, or the phase has no days.
        String str = null;
        Integer phaseIndex = getCurrentPhaseIndex();
        if (phaseIndex != null) {
            PrescriptionUserPhase phase = null;
            if (phaseIndex > 0) {
                phase = dbManage.getPhase(prescriptionId, phaseIndex);
                if (phase == null) {
                    return null;
                }
                int needCompleteCycle = phase.getNeedCompleteCycle();
                // All days of the phase for the logged-in user, in database order; the last one is
                // taken as the end of the plan.
                List<PrescriptionListDay> dayList = dbManage.getDays(CalroviaApplication.getLoginUserId(), phase.getPrescriptionUserId(), phase.getPhase());
                if (dayList != null && dayList.size() > 0) {
                    //取出最后一个计划天
                    PrescriptionListDay lastDay = dayList.get(dayList.size() - 1);
                    // If the last day's stamp is 0 or below, the full day list is kept and no
                    // weeks are added.
                    long lastDateStamp = 0;
                    long diffDays = 0;
                    boolean isIncreaseNewWeek = false;
                    if ((lastDateStamp = lastDay.getDateStamp()) > 0) {
                        long now = System.currentTimeMillis();
                        // Same truncating day count as in calculateAddWeek: a last day 30 hours in
                        // the past gives 1.
                        diffDays = (now - lastDateStamp) / 86400000L;//与当前时间相差的天数
                        // A plan already past its end keeps every day for grading; otherwise only
                        // days not yet uploaded are graded and sent.
                        if (diffDays > 0) {
                            isIncreaseNewWeek = true;
                        } else {
                            dayList = dbManage.getUnuploadedDays(CalroviaApplication.getLoginUserId(), phase.getPrescriptionUserId(), phase.getPhase());
                        }
                    }
                    // Week ids in the order their days first appear, without duplicates.
                    List<String> weekIdList = new ArrayList<>();//week主键集合
                    for (PrescriptionListDay iterDay : dayList) {
                        if (!weekIdList.contains(iterDay.getWeekId())) {
                            weekIdList.add(iterDay.getWeekId());
                        }
                    }

                    List<PrescriptionListWeek> weekList = new ArrayList<>();//总周的集合
                    if (weekIdList != null && weekIdList.size() > 0) {
                        //从周主键集合中映射出来Week主对象，并放入该周的天
                        for (String weekId : weekIdList) {
                            // A week id with no stored week is skipped, and so are its days.
                            PrescriptionListWeek w = dbManage.getWeek(weekId);
                            if (w == null) {
                                continue;
                            }
                            // The week's day list is replaced with just the selected days, so only
                            // those are graded and serialised.
                            w.dayList = new ArrayList<>();
                            for (PrescriptionListDay iter : dayList) {
                                if (iter.getWeekId().equals(w.getAppId())) {
                                    w.dayList.add(iter);
                                }
                            }
                            weekList.add(w);
                        }
                    }

                    int completeWeekCount = 0,noStandardWeekCount = 0;
                    for (PrescriptionListWeek w : weekList) {
                        int atLeastDays = w.getCompleteAtLeastCount();
                        // The number of selected days in the week, not its stored total, decides
                        // the grading path below.
                        int currentWeekDayListCount = w.getDayList().size();
                        int completeDay = 0;
                        for (PrescriptionListDay d : w.getDayList()) {
                            // Example: an actual value of 25 against a standard of 20 flags the
                            // day 1; 15 against 20 flags it 2.
                            if (d.getActualValue() >= d.getStandartResult()) {
                                d.setIsStandard(1);//完成该天
                                completeDay++;
                            } else {
                                d.setIsStandard(2);//并没有完成该天
                            }
                        }
                        // Weeks holding at least 6 of the selected days are graded pass (1) or
                        // fail (2). Shorter weeks stay 0 and take currentProgress from the standard
                        // days stored for the whole week.
                        if (currentWeekDayListCount >= 6) {
                            //大于等于当前周要完成的天数,就算完成
                            if (completeDay >= atLeastDays) {
                                w.setIsStandard(1);//存为1保存到服务器的阶段集合下的周历史记录
                                completeWeekCount++;//每周完成次数+1

                            } else {
                                w.setIsStandard(2);
                                noStandardWeekCount++;
                            }
                        } else {
                            w.setIsStandard(0);
                            int weekProgress = 0;
                            List<PrescriptionListDay> storedDays = dbManage.getDaysByWeek(w.getAppId());
                            if (storedDays != null) {
                                for (PrescriptionListDay sd : storedDays) {
                                    if (sd.getActualValue() >= sd.getStandartResult()) {
                                        weekProgress++;
                                    }
                                }
                            }
                            w.setCurrentProgress(weekProgress);
                        }

                        // Every week is saved with its new grade, including weeks left at 0.
                        dbManage.saveWeek(w);
                    }
                    // Phase verdict order: two or more failed weeks gives 2; otherwise enough
                    // passed weeks gives 1; otherwise a plan past its end is regraded and may
                    // grow. When no branch sets it, the phase keeps the flag read from the
                    // database.
                    if (noStandardWeekCount >= 2) {
                        //当前阶段不过关
                        phase.setIsStandard(2);
                    } else if (completeWeekCount >= phase.getNeedCompleteCycle()) {
                        //当前阶段已完成
                        phase.setIsStandard(1);
                    } else if (isIncreaseNewWeek) {
                        // This second pass grades every selected week by its flagged days,
                        // including weeks left at 0 above. These grades go into the JSON, but
                        // saveWeek is not called for them again.
                        int successNum = 0,greywuNum = 0;
                        for (PrescriptionListWeek w : weekList) {
                            int completeDay = 0;
                            for (PrescriptionListDay d : w.getDayList()) {
                                if (d.getIsStandard() == 1) { //本周完成的天数
                                    completeDay++;
                                }
                            }
                            if (completeDay >= w.getCompleteAtLeastCount()) {
                                //大于等于当前周要完成的天数,就算完成
                                w.setIsStandard(1);//存为1保存到服务器的阶段集合下的周历史记录
                                successNum++;//每周完成次数+1
                                // A passed week cancels one earlier failed week. Fail, pass, fail
                                // ends with the count at 1; fail, fail reaches 2 and marks the
                                // phase 2.
                                if (greywuNum > 0) {
                                    greywuNum--;
                                }
                            } else {
                                w.setIsStandard(2);
                                greywuNum++;
                                if (greywuNum >= 2) {
                                    //当前阶段不过关
                                    phase.setIsStandard(2);
                                }
                            }
                        }
                        // Added weeks come from addMoreWeekList, which also saves them and their
                        // days to the database.
                        boolean isNoCompleteCycle = successNum < phase.getNeedCompleteCycle();//完成的周数不足
                        if (isNoCompleteCycle) {
                            if (diffDays > 7) {
                                //增加最后两周
                                weekList = addMoreWeekList(weekList, 2);
                            } else if (diffDays > 0 && diffDays <= 7) {
                                //增加最后一周
                                weekList = addMoreWeekList(weekList, 1);
                            }
                        }
                    }

                    phase.setCycleList(weekList);
                    // Stored for the phase-upload success handler, which reads its cycle list to
                    // set the day upload flags.
                    uploadUserPhase = phase;
                    str = new Gson().toJson(uploadUserPhase);
                    Log.i("tim", "==上传的处方历史JSON==" + str);
                }
            }
        }
        return str;
    }

    /**
     * 检测美得训阶段当前第N个阶段进度是否是失败的
     *
     * @param prescriptionId
     * @param phaseIndex
     */
    public boolean checkPrescriptionIsFaild(Long prescriptionId, int phaseIndex) {
        // Reports true when the phase, judged by its stored week flags, has failed or has ended
        // with too few passed weeks. It reports false while the plan is still running or data is
        // missing.
        if (prescriptionId != null && phaseIndex > 0) {
            // The phase row is read for its required week count.
            PrescriptionUserPhase phase = dbManage.getPhase(prescriptionId, phaseIndex);
            if (phase == null) {
                return false;
            }
            List<PrescriptionListWeek> weekList = dbManage.getWeeks(CalroviaApplication.getLoginUserId(), prescriptionId, phaseIndex);
            if (weekList != null && weekList.size() > 0) {
                //取出最后一个计划天
                PrescriptionListDay lastDay = dbManage.getLatestDay(CalroviaApplication.getLoginUserId(), prescriptionId);
                // The latest day is taken across the whole prescription, not just this phase.
                if (lastDay == null) {
                    return false;
                }
                long lastDateStamp = 0;
                Long diffDays = 0L;
                if ((lastDateStamp = lastDay.getDateStamp()) > 0) {
                    long now = System.currentTimeMillis();
                    diffDays = (now - lastDateStamp) / 86400000L;//与当前时间相差的天数
                    // A latest day less than one full day past (truncated) means the phase is
                    // still running, so it is not reported as failed.
                    if (diffDays <= 0) {
                        return false;
                    }
                } else {
                    return false;
                }

                int completeWeekCount = 0,noStandardWeekCount = 0;
                for (PrescriptionListWeek w : weekList) {
                    // Stored flags are used as they are, and weeks flagged 0 change neither count.
                    // Example: flags 2, 1, 2, 2 give failed counts 1, 0, 1, 2, returning true at
                    // the fourth week.
                    if (w.getIsStandard() == 1) {
                        completeWeekCount++;
                        if (noStandardWeekCount > 0) {
                            noStandardWeekCount--;
                        }
                    } else if (w.getIsStandard() == 2) {
                        noStandardWeekCount++;
                    }

                    if (noStandardWeekCount >= 2) {
                        //当前阶段不过关
                        return true;
                    }
                }
                // With no net run of two failures, the phase fails only if fewer weeks passed than
                // it requires.
                return completeWeekCount < phase.getNeedCompleteCycle();
            }
        }
        return false;
    }

    /**
     * 计算阶段累计进度,是否完成，完成了多少天，完成了多少有效时间
     *
     * @param prescriptionId 处方ID
     * @param phaseIndex     阶段
     */
    public void calculatePrescriptionPhaseData(Long prescriptionId, int phaseIndex, PhaseProgressCallback callback) {
        // A null id calls onEmpty; otherwise onSuccess is called, with zeros when there are no
        // days.
        if (prescriptionId == null) {
            callback.onEmpty();
            return;
        }
        dbManage.getPhase(prescriptionId, phaseIndex);
        List<PrescriptionListWeek> weekList = dbManage.getWeeks(CalroviaApplication.getLoginUserId(), prescriptionId, phaseIndex);
        List<PrescriptionListDay> dayList = new ArrayList<>();
        // The days of all the phase's weeks are flattened in week order.
        for (PrescriptionListWeek w : weekList) {
            if (w.getDayList() != null) {
                dayList.addAll(w.getDayList());
            }
        }

        int completeWeekCount = 0,heartRateTime = 0,totalTime = 0;
        for (PrescriptionListDay d : dayList) {
            // The first reported value counts days flagged 1; for example, 3 standard days out of
            // 14 gives 3.
            if (d.getIsStandard() == 1) {
                completeWeekCount++;
            }

            // A day counts toward the second value when it has at least one stored heart-rate
            // record.
            List<PrescriptionHeartRate> heartRates = dbManage.getHeartRatesByDay(CalroviaApplication.getLoginUserId(), d.getAppId());
            if (heartRates != null && heartRates.size() > 0) {
                heartRateTime++;
            }

            // The third value is the sum of the days' actual values.
            totalTime += d.getActualValue();
        }
        callback.onSuccess(completeWeekCount, heartRateTime, totalTime);//达标的天数，有心率记录的天数和累计有效时间
    }

    /**
     * 计算所有阶段累计进度,是否完成，完成了多少天，完成了多少有效时间
     *
     * @param prescriptionId
     * @param callback
     */
    public void calculateAllPrescriptionPhaseCompletedData(Long prescriptionId, CompletedPhaseListCallback callback) {
        // Builds one entry per stored phase, named by its position in the returned list and
        // written with Chinese numerals.
        if (prescriptionId == null) {
            callback.onEmpty();
            return;
        }
        List<CompletedPhaseInfo> list = new ArrayList<>();
        List<PrescriptionUserPhase> phaseList = dbManage.getPhases(prescriptionId);
        // The day list is created once, outside the phase loop, so each phase's entry covers every
        // day of the phases up to and including it. Its start time is the first day of the first
        // phase, and its valid time is a running total.
        List<PrescriptionListDay> dayList = new ArrayList<>();
        int index = 0;
        for (PrescriptionUserPhase iter : phaseList) {
            List<PrescriptionListWeek> weekList = dbManage.getWeeks(CalroviaApplication.getLoginUserId(), prescriptionId, iter.getPhase());
            for (PrescriptionListWeek w : weekList) {
                if (w.getDayList() != null) {
                    dayList.addAll(w.getDayList());
                }
            }
            CompletedPhaseInfoTime info = new CompletedPhaseInfoTime();
            int totalTime = 0;
            int num = 0;
            // The first day in the list sets the start date and the last day sets the completed
            // date.
            for (PrescriptionListDay d : dayList) {
                num++;
                if (num == 1) {
                    info.setStartTime(d.getCurrentDate());
                }
                if (num == dayList.size()) {
                    info.setCompletedTime(d.getCurrentDate());
                }
                totalTime += d.getActualValue();
            }
            // Stored as a string: actual values 30, 45 and 20 give "95".
            info.setValidTime(totalTime + "");
            CompletedPhaseInfo data = new CompletedPhaseInfo();
            index++;
            // The index counts phases in list order starting at 1, independent of each phase's own
            // phase number.
            data.setPhaseName("第" + ChineseNumberUtil.toChinese(index) + "阶段");
            data.setTimeList(info);
            list.add(data);
        }
        callback.onCompletedPhases(list);
    }

    /**
     * 更新当前美得训的某天步数
     *
     * @param prescriptionId
     * @param currentDate
     * @param step
     */
    public void uploadCurrentDayExeData(long userId, long prescriptionId, String currentDate, int step) {
        // Adds step to the actual value of the day for that date, regrades it and stamps it with
        // the current time; with no day for that date nothing changes.
        PrescriptionListDay day = dbManage.getDayByDate(userId, prescriptionId, currentDate);
        if (day != null) {
            // Example: an actual value of 20 plus a step of 15 gives 35, which meets a standard of
            // 30 and sets the flag to 1.
            int newValue = day.getActualValue() + step;
            day.setActualValue(newValue);
            if (newValue >= day.getStandartResult()) {
                day.setIsStandard(1); //同步今天的记录：已完成
            } else {
                // Below the standard the flag becomes 0, not the 2 that the upload grading uses.
                day.setIsStandard(0); //同步今天的记录：并没有完成
            }
            // The day's timestamp becomes the time of this update, and later comparisons against
            // other days' stamps use that value.
            day.setDateStamp(System.currentTimeMillis());
            dbManage.updateDay(day);
        }
    }

    /**
     * 更新当前阶段的当前周期达标数
     *
     * @param prescriptionId
     */
    public void uploadCurrentPhaseExeData(long prescriptionId) {
        // Marks the current phase passed once enough of its stored weeks are flagged 1. It never
        // lowers the flag, and the phase row is saved either way.
        Integer phaseIndex = getCurrentPhaseIndex();
        if (phaseIndex != null && phaseIndex > 0) {
            PrescriptionUserPhase phase = null;
            phase = dbManage.getPhase(Long.valueOf(prescriptionId), phaseIndex);
            if (phase == null) {
                return;
            }
            // Weeks for the logged-in user, this prescription and the current phase index.
            List<PrescriptionListWeek> weekList = dbManage.getWeeks(CalroviaApplication.getLoginUserId(), prescriptionId, phaseIndex);
            int completeWeekCount = 0;
            if (weekList != null && weekList.size() > 0) {
                for (PrescriptionListWeek w : weekList) {
                    if (w.getIsStandard() == 1) {
                        completeWeekCount++;
                    }
                }
            }

            if (completeWeekCount >= phase.getNeedCompleteCycle()) {
                //已经完成当前阶段需要的周数，把阶段置为已经完成
                phase.setIsStandard(1);
            }
            dbManage.updatePhase(phase);
        }
    }

    /**
     * 更新当前周数据,当前周是否已经满足训练要求和当前进度
     */
    public void uploadCurrentWeekExeData() {
        //取出当前周
        PrescriptionListWeek week = getCurrentWeek();
        // Recounts the current week's standard days from the database and saves the count and the
        // pass flag; with no week or no days nothing changes.
        if (week != null) {
            //再取出天数
            List<PrescriptionListDay> dayList = dbManage.getDaysByWeek(week.getAppId());
            if (dayList != null && !dayList.isEmpty()) {
                int completeDay = 0;
                for (PrescriptionListDay _d : dayList) {
                    // A day counts when its actual value meets its standard result, whatever its
                    // stored flag says.
                    if (_d.getActualValue() >= _d.getStandartResult()) {
                        completeDay++;
                    }
                }
                // Progress is recounted from scratch here, as in calculatePrescriptionData.
                week.setCurrentProgress(completeDay);
                //大于等于当前周要完成的天数,就算完成，这样服务器可以步进到下一周
                if (completeDay >= week.getCompleteAtLeastCount()) {
                    week.setIsStandard(1);//存为1保存到服务器的阶段集合下的周历史记录
                } else {
                    // Below the minimum the week is reset to 0 rather than failed, so a week can
                    // move between 0 and 1 as its days update. Example: a minimum of 3 with 2
                    // standard days gives 0.
                    week.setIsStandard(0);
                }
                dbManage.updateWeek(week);
            }
        }
    }

    /**
     * 计算当前训练日某次运动的心率数据并回调给调用方.
     *
     * @return
     */
    public int getCurrentDayExeData(long userId, String startTime, String endTime, HeartRateDataListener callback) {
        //取出某天
        PrescriptionListDay day = getCurrentDay();
        // Without a current day nothing is analysed and 0 is returned.
        if (day != null) {
            // The user's latest sport record (the one the valid-time page reads); the userId is
            // passed on as the prescriptionId argument of doInsertHeartRate. The item must exist,
            // since getDataType is called on it.
            SportItem item = DataService.getInstance().getSportItemDBManager().getLatestSportItem(String.valueOf(userId));
            // Data types -1, 0, 1 and 3 are analysed directly; other types are analysed only when
            // SportItemManager.isStartFromPhone returns false for them.
            if (item.getDataType() == -1 || item.getDataType() == 0 || item.getDataType() == 1 || item.getDataType() == 3) {
                return doInsertHeartRate(item, day, userId, 0, startTime, endTime, callback);
            } else if (!SportItemManager.isStartFromPhone(item.getDataType())) {
                return doInsertHeartRate(item, day, userId, 0, startTime, endTime, callback);
            }
        }
        // Also returned when the data type is one for which isStartFromPhone returns true.
        return 0;
    }

    /**
     * 已有该时间段的处方心率记录时直接回调，否则分析运动心率并保存为新的处方心率记录，返回有效时间.
     *
     * @param day
     * @param prescriptionId
     * @param startTime
     * @param endTime
     * @param callback
     * @return
     */
    public int doInsertHeartRate(SportItem item, PrescriptionListDay day, long prescriptionId, int deviationTime, String startTime, String endTime, HeartRateDataListener callback) {
        // Times are parsed to milliseconds. The window is used both to find earlier records and to
        // measure the session length.
        long s = DateUtils2.parseTimeMillis(startTime);
        long e = DateUtils2.parseTimeMillis(endTime);
        // Session length in whole minutes, truncated: 45 minutes 50 seconds gives 45.
        int finishTime = new Long((e - s) / 60000).intValue();
        // The first argument is the value passed in as prescriptionId, and the second is the day's
        // own prescription id; any match means this window was already stored.
        List<PrescriptionHeartRate> lists = dbManage.getHeartRates(prescriptionId, day.getPrescriptionId(), s, e);
        if (lists != null && lists.size() > 0) {//防止心率写入两次
            PrescriptionHeartRate pre = lists.get(0);
            int[] heartRateArry = heartRateAnalyser.hexToIntArray(pre.getHeartrate());
            // The displayed length is the larger of the stored length and the session length: a
            // stored 30 and a session of 45 give 45.
            int totalLength = pre.getLength();
            if (pre.getLength() > finishTime) {
                totalLength = pre.getLength();
            } else {
                totalLength = finishTime;
            }
            // Null stored extremes become 0 for the segment calculation, and for the callback when
            // there are no segments.
            int maxHR = pre.getMaxHeartRate() == null ? 0 : pre.getMaxHeartRate();
            int minHR = pre.getMinHeartRate() == null ? 0 : pre.getMinHeartRate();

            List<AvailableData> list = pre.getAvailableList();
            if (list != null && list.size() > 0) {
                // Valid time is the sum of the stored segments' available time.
                int totalValue = 0;
                for (AvailableData a : list) {
                    totalValue += a.getAvailableTime(); //累计有效时间
                }
                HeartRateCalculate hr = new HeartRateCalculate();
                hr.setTotalValue(totalValue);
                hr.setMaxValue(maxHR);
                hr.setMinValue(minHR);
                hr.setMaxStrength(pre.getMaxStrengthValue());
                hr.setMinStrength(pre.getMinStrengthValue());
                // Rebuilds the chart colours and break points from the stored segments; strength
                // values come from the stored record.
                HeartRateCalculate phr = calculatePoint(hr, heartRateArry, list);
                callback.onHeartRateData(heartRateArry, pre.getStrength(), pre.getLength(), pre.getMaxHeartRate(), pre.getMinHeartRate(), pre.getMaxStrengthValue(), pre.getMinStrengthValue(), startTime, endTime, totalLength, phr.getColors(), phr.getPoints(), list, false);
            } else {

                // Without segments the whole line gets one normal colour, and no break points or
                // segments are passed on.
                int[] points = new int[]{CalroviaApplication.getInstance().getResources().getColor(R.color.prescription_heart_adapter_normal_color)};
                callback.onHeartRateData(heartRateArry, pre.getStrength(), pre.getLength(), maxHR, minHR, pre.getMaxStrengthValue(), pre.getMinStrengthValue(), startTime, endTime, totalLength, points, null, null, false);
            }
            // Returning 0 here means this window adds no new valid time.
            return 0;
        }
        SportHeartRateAnalysis analysis = getSportHeartRateData(item, prescriptionId, startTime, endTime);
        // Without a stored analysis or its heart-rate string nothing is saved and 0 is returned.
        if (analysis == null || analysis.getHeartRates() == null) return 0;
        // The hex string becomes one sample per array element; segment offsets below treat each
        // index as one minute.
        int[] heartRateArry = heartRateAnalyser.hexToIntArray(analysis.getHeartRates());

        int algorithm = getCurrentPrescriptionAlgorithm(); // == 1  或者其他
        // The day's standard result is the shortest segment length that counts, and isMinTime true
        // makes each in-range sample worth 1.
        HeartRateCalculate pre = getCompletedSportHeartRateTime(heartRateArry, day.getStandartResult(), algorithm, true, true);
        int totalValue = pre.getTotalValue();
        PrescriptionListWeek w = getCurrentWeek();
        // New record for this window, linked to the day and its prescription. It is flagged 0 (not
        // uploaded), the value the heart-rate upload success later changes to 1.
        PrescriptionHeartRate heart = new PrescriptionHeartRate();
        heart.setAppId(StringUtil.randomUuid());
        heart.setDayId(day.getAppId());
        heart.setPrescriptionId(day.getPrescriptionId());
        // The length stored is the valid time found, not the session length.
        heart.setLength(pre.getTotalValue());
        heart.setInterval(60);//秒做个遍历循环
        heart.setMaxHeartRate(pre.getMaxValue());
        heart.setMinHeartRate(pre.getMinValue());
        heart.setMaxStrengthValue(pre.getMaxStrength());
        heart.setMinStrengthValue(pre.getMinStrength());
        // Strength stays at its default when there is no current week, and becomes 0 when the week
        // has none.
        if (w != null) {
            heart.setStrength(w.getStrength() == null ? 0 : w.getStrength());//当前周的处方训练强度
        }
        // A missing standard result is stored as 0.
        heart.setStandartResult(day.getStandartResult() == null ? 0 : day.getStandartResult());
        heart.setStartDate(DateUtils2.parseTimeMillis(startTime));
        heart.setEndDate(DateUtils2.parseTimeMillis(endTime));
        heart.setUserId(CalroviaApplication.getLoginUserId());
        heart.setHeartrate(analysis.getHeartRates());
        heart.setIsTrackHeart(true);
        heart.setCreated(System.currentTimeMillis());
        heart.setIsUpload(0);//0代表初始化没上传，1代表已上传
        List<AvailableData> list = null;
        // Segments get this record's app id before being attached, which links them to it in the
        // database.
        if (pre.getAvailableDataList() != null) {
            for (AvailableData ad : pre.getAvailableDataList()) {
                ad.setAppId(heart.getAppId());
            }
            list = pre.getAvailableDataList();
            heart.setAvailableList(pre.getAvailableDataList());
        }
        // Inserted before the callback, so a second call for the same window takes the early path
        // above.
        dbManage.insertHeartRate(heart);

        // Same rule as above: the larger of the valid-time length and the session length.
        int totalh = finishTime;
        if (heart.getLength() > finishTime) { //本次心率和之前总时间的对比，做个分析
            totalh = heart.getLength();
        }

        // calculatePoint changes pre in place and returns it.
        if (list != null && list.size() > 0) {
            //重新整理微分折线的数据
            pre = calculatePoint(pre, heartRateArry, list);
            callback.onHeartRateData(heartRateArry, heart.getStrength(), pre.getTotalValue(), pre.getMaxValue(), pre.getMinValue(), pre.getMaxStrength(), pre.getMinStrength(), startTime, endTime, totalh, pre.getColors(), pre.getPoints(), pre.getAvailableDataList(), false);
        } else {
            int[] points = new int[]{CalroviaApplication.getInstance().getResources().getColor(R.color.prescription_heart_normal_color)};
            callback.onHeartRateData(heartRateArry, heart.getStrength(), pre.getTotalValue(), pre.getMaxValue(), pre.getMinValue(), pre.getMaxStrength(), pre.getMinStrength(), startTime, endTime, totalh, points, null, null, false);
        }

        // The valid time found, which is 0 when no sample fell in the zone.
        return totalValue;
    }

    /**
     * Turns valid segments into break points (sample indexes) and one colour per piece of the
     * line: the standard colour inside segments and the normal colour outside them. In the example
     * below there is one more colour than there are points.
     */
    public HeartRateCalculate calculatePoint(HeartRateCalculate pre, int[] designerHeartRateData, List<AvailableData> list) {
        List<Integer> lineColor = new ArrayList<>();
        List<Integer> points = new ArrayList<>();
        int size = list.size();
        int start = 0;
        int stop = 0;
        for (int i = 0; i < list.size(); i++) {
            // Offsets are stored in seconds at 60 per sample, so dividing by 60 gives sample
            // indexes: 300 and 900 seconds become 5 and 15.
            start = new Long(list.get(i).getStartOffsetTime()).intValue() / 60; //在折线图中开始时间
            stop = new Long(list.get(i).getEndOffsetTime()).intValue() / 60; //在折线图中的结束时间
            // Example with 30 samples and segments of 300..900 s and 1200..1740 s. The first
            // segment adds normal, point 5, point 15, then standard. The second ends at 29, the
            // last index, so it adds only point 20 and normal, and the closing step adds standard.
            // Result: points 5, 15, 20 and colours normal, standard, normal, standard.
            if (i == 0) {
                if (start > 0) { //起点之前的部分用普通色
                    lineColor.add(CalroviaApplication.getInstance().getResources().getColor(R.color.prescription_heart_normal_color));
                    points.add(start); //存入折线前面的次要色
                }
                points.add(stop);

                lineColor.add(CalroviaApplication.getInstance().getResources().getColor(R.color.prescription_heart_standard_color));
            } else {
                // A later segment that ends before the last sample adds its start and end, with a
                // normal piece before it and a standard piece for it.
                if (stop < designerHeartRateData.length - 1) {
                    lineColor.add(CalroviaApplication.getInstance().getResources().getColor(R.color.prescription_heart_normal_color));
                    points.add(start);

                    points.add(stop);

                    lineColor.add(CalroviaApplication.getInstance().getResources().getColor(R.color.prescription_heart_standard_color));
                } else {
                    // A segment that reaches the last sample adds only its start; the closing step
                    // below colours the part after it.
                    points.add(start);

                    lineColor.add(CalroviaApplication.getInstance().getResources().getColor(R.color.prescription_heart_normal_color));
                }
            }
        }
        // The last segment's end decides the final piece: normal when samples remain after it,
        // standard when it reaches the end.
        if (stop < designerHeartRateData.length - 1) {
            lineColor.add(CalroviaApplication.getInstance().getResources().getColor(R.color.prescription_heart_normal_color));
        } else {
            lineColor.add(CalroviaApplication.getInstance().getResources().getColor(R.color.prescription_heart_standard_color));
        }

        // The lists are copied into plain arrays for the chart.
        int[] colors = new int[lineColor.size()];
        int[] ps = new int[points.size()];

        for (int i = 0; i < lineColor.size(); i++) {
            colors[i] = lineColor.get(i);
        }

        for (int i = 0; i < points.size(); i++) {
            ps[i] = points.get(i);
        }
        pre.setColors(colors);
        pre.setPoints(ps);
        return pre;
    }

    /**
     * Returns the stored analysis keyed by the prescriptionId argument and the sport item's start
     * time, or null when none is stored.
     */
    public SportHeartRateAnalysis getSportHeartRateData(SportItem item, long prescriptionId, String startTime, String endTime) {
        SportHeartRateAnalysis analysis = DataService.getInstance().getSportHeartRateAnalysisDBManager().loadByUserAndBeginDate(prescriptionId, item.getStartTime());
        if (analysis == null) {
            List<SportHeartRate> list = DataService.getInstance().getSportHeartRateDBManager().loadByRange(prescriptionId, item.getStartTime(), item.getEndTime(), item.getDeviceId());
            if (list == null || list.size() == 0) {
                return null;
            }
        }
        return analysis;
    }

    /**
     * Scores per-minute heart-rate samples against the current week's strength zone and returns
     * max, min, the zone bounds and the valid time. Algorithm 1 also returns the valid segments.
     */
    public HeartRateCalculate getCompletedSportHeartRateTime(int[] designerHeartRateData, int minTimes, int algorithm, boolean isMinTime, boolean isConnectePoint) {
        //专门为了计算 本地美得训记录 重新提供，某天，本地美得训记录做一个相关性计算
        HeartRateCalculate data = new HeartRateCalculate();
        List<AvailableData> list = new ArrayList<>();
        // Strength comes from the current week; with no week it is 0.
        Integer strengthValue =  LogicServices.getInstance().getPrescriptionManager().getCurrentWeekStrength();
        int strength = 0;
        if (strengthValue != null) {
            strength = strengthValue;
        }
        Log.i("ABEN", "PrescriptionManager getCompletedSportHeartRateTime strength = "+strength);
        // Zone ranges depend on age; without a logged-in user, an age of 40 is used.
        int age = 40; //默认40岁
        if (UserManager.getInstance().getLoginUserId() != 0) {
            age = UserManager.getInstance().getLoginUser().getAge();
        }
        // Step only scales the per-sample count of the non-segment scoring: 1 per sample when
        // isMinTime is true, 5 otherwise.
        int step = 5;
        if (isMinTime) {
            step = 1;
        }
        // Each range is read as a lower bound at index 0 and an upper bound at index 1.
        int[] fatBurning = heartRateAnalyser.getFatBurnRange(age);
        int[] limit = heartRateAnalyser.getLimitRange(age);
        int[] hxpl = heartRateAnalyser.getAerobicRange(age);
        // Strength -1, -2 and -3 pick the analyzer's fat-burn, limit and aerobic ranges; with any
        // other strength both bounds stay 0.
        if (algorithm == 1) {
            int aerobicMax = 0, aerobicMin = 0;
            if (strength == -1) {
                data.setMaxStrength(fatBurning[1]);
                data.setMinStrength(fatBurning[0]);
                aerobicMax = fatBurning[1];
                aerobicMin = fatBurning[0];
            }
            if (strength == -2) {
                data.setMaxStrength(limit[1]);
                data.setMinStrength(limit[0]);
                aerobicMax = limit[1];
                aerobicMin = limit[0];
            }
            if (strength == -3) {
                data.setMaxStrength(hxpl[1]);
                data.setMinStrength(hxpl[0]);
                aerobicMax = hxpl[1];
                aerobicMin = hxpl[0];
            }
            int totalValue = 0;
            int maxV = 0;
            int minV = 0;
            int start = -1;
            int value = 0;
            int abCount = 0;
            // Zero samples are skipped for max and min but are still tested against the range.
            for (int i = 0; i < designerHeartRateData.length; i++) {
                int v = designerHeartRateData[i];
                if (v != 0) {
                    if (maxV == 0 || maxV < v) {
                        maxV = v;
                    }
                    if (minV == 0 || minV > v) {
                        minV = v;
                    }
                }
                // An in-range sample extends the run, the first one sets the run's start, and the
                // out-of-range counter resets.
                if (v >= aerobicMin && v <= aerobicMax) {
                    value++;
                    if (start == -1) {
                        start = i;
                    }
                    abCount = 0;
                } else {
                    ++abCount;
                    // One or two out-of-range samples inside a run are counted as part of it.
                    if (abCount < 3) {
                        if (start != -1) {
                            ++value;
                        }
                    } else {
                        // The third out-of-range sample in a row closes the run: those three are
                        // removed and one is added back. Example: in, in, in, out, out, out
                        // reaches value 5 at the second out; the third gives 5 - 3 = 2 and
                        // availableValue 3, a segment from index 0 to 2.
                        value = value - 3;
                        int availableValue = value + 1;

                        // The segment ends three samples back, at the last sample before the
                        // out-of-range streak, and is kept only when it is at least minTimes long.
                        AvailableData a = getAvailableData(availableValue, start, i - 3, minTimes);
                        if (a != null) {
                            totalValue += availableValue;
                            list.add(a);
                        }
                        start = -1;
                        abCount = 0;
                        value = 0;
                    }
                }
                // The last sample closes any open run with its current count, which includes up to
                // two trailing out-of-range samples.
                if (i == designerHeartRateData.length - 1) { //最后一个点，结束当前区间
                    AvailableData a = getAvailableData(value, start, i, minTimes);
                    if (a != null) {
                        totalValue += value;
                        list.add(a);
                    }
                }
            }
            data.setTotalValue(totalValue);
            data.setMaxValue(maxV);
            data.setMinValue(minV);
            data.setAvailableDataList(list);
        } else {
            // Without algorithm 1, each sample is counted on its own, with no segments and no gap
            // tolerance.
            int totalValue = 0;
            int maxV = 0;
            int minV = 0;
            for (int i = 0; i < designerHeartRateData.length; i++) {
                int v = designerHeartRateData[i];
                // Zero readings are skipped here entirely, for both the extremes and the count.
                if (v == 0) {
                    continue;
                }
                if (maxV == 0 || maxV < v) {
                    maxV = v;
                }
                if (minV == 0 || minV > v) {
                    minV = v;
                }

                // Each negative strength tests the sample with its own analyzer check; the zone
                // bounds are set on the result once a nonzero sample is reached.
                if (strength == -3) {
                    data.setMaxStrength(hxpl[1]);
                    data.setMinStrength(hxpl[0]);
                    if (heartRateAnalyser.isWithinLimits(v, hxpl[1], hxpl[0])) {
                        totalValue++;
                    }
                } else if (strength == -2) {
                    data.setMaxStrength(limit[1]);
                    data.setMinStrength(limit[0]);
                    if (heartRateAnalyser.isWithinBounds(v, limit[1], limit[0])) {
                        totalValue++;
                    }
                } else if (strength == -1) {
                    data.setMaxStrength(fatBurning[1]);
                    data.setMinStrength(fatBurning[0]);
                    if (heartRateAnalyser.isWithinRange(v, fatBurning[1], fatBurning[0])) {
                        totalValue++;
                    }
                } else if (strength <= 0) {
                    // Strength 0, or a negative value other than -1, -2 or -3, counts no samples;
                    // max and min are still tracked above.
                    continue;
                } else if (v >= strength) {
                    // A positive strength acts as a heart-rate threshold: samples at or above it
                    // count. For example, 40 such samples with a step of 5 give 200.
                    totalValue++;
                }
            }
            data.setTotalValue(totalValue * step);
            data.setMaxValue(maxV);
            data.setMinValue(minV);
        }
        return data;
    }

    /**
     * Builds a segment only when value reaches minTimes; start and end are sample indexes turned
     * into second offsets at 60 per sample. Example: value 12, start 3, end 14 and minTimes 10
     * give a segment of 12 running from 180 to 840 s.
     */
    private AvailableData getAvailableData(int value, int start, int i, int minTimes) {
        if (value >= minTimes) {
            AvailableData a = new AvailableData();
            a.setAvailableTime(value);
            a.setStartOffsetTime((long) (start * 60));
            a.setEndOffsetTime((long) (i * 60));
            return a;
        }
        return null;
    }

    /**
     * 检测是否已经完成训练
     */
    public boolean checkIsCompletedPrescription(Long prescriptionId, Long startDate) {
        // Returns false for a null id or date; otherwise the answer comes from the current phase
        // of the cached prescription.
        if (prescriptionId == null || startDate == null) return false;
        PrescriptionUserPhase phase = getCurrentPhase();
        if (phase == null) return false;
        if (phase.getNeedCompleteCycle() == null) return false;
        int needCompleteCycle = phase.getNeedCompleteCycle();

        int completeWeekCount = 0;
        // Weeks are read by the current phase's id; the result is true once the weeks flagged 1
        // reach the phase's required count.
        List<PrescriptionListWeek> wList = dbManage.getWeeksByPhase(phase.getId());
        for (PrescriptionListWeek w : wList) {
            if (w.getIsStandard() == 1) {
                completeWeekCount++;
            }
        }
        if (completeWeekCount >= needCompleteCycle) {
            return true;
        }
        return false;
    }

    /**
     * Generates stored weeks and days for a stage only when both ids are positive, the list is not
     * empty and the stage has no stored weeks yet.
     */
    public void exePrescriptionTimeLine(long userId, long prescriptionId, long phaseId, int stage, List<PrescriptionListWeek> list) {
        if (list == null || list.isEmpty()) return;
        if (userId <= 0 || prescriptionId <= 0) return;
        List<PrescriptionListWeek> existingWeeks = DataService.getInstance().getPrescriptionDbManage().getWeeks(userId, prescriptionId, stage);
        // Nothing is generated if the stage already has weeks.
        if (existingWeeks != null && !existingWeeks.isEmpty()) return;
        exePrescriptionDataDateList(userId, prescriptionId, phaseId, stage, list);
    }


    /**
     * 把当前阶段可上传的天记录按周组装到阶段中，生成上传给服务器的JSON.
     */
    public String parsePhaseInfotJson(long prescriptionId) {
        //取出阶段进度
        Integer phaseIndex = getCurrentPhaseIndex();
        // Only a positive current phase index builds JSON; otherwise the result is null.
        if (phaseIndex != null && phaseIndex > 0) {
            PrescriptionUserPhase phase = dbManage.getPhase(prescriptionId, phaseIndex);
            // Days that the database returns as uploadable for the current phase index.
            List<PrescriptionListDay> dayList = dbManage.getUploadableDays(CalroviaApplication.getLoginUserId(), prescriptionId, phaseIndex);
            if (dayList != null && !dayList.isEmpty()) {
                // Groups the days by week id in first-seen order, as calculatePrescriptionData
                // does, but without grading.
                List<String> weekIdList = new ArrayList<>();
                for (PrescriptionListDay d : dayList) {
                    if (!weekIdList.contains(d.getWeekId())) {
                        weekIdList.add(d.getWeekId());
                    }
                }
                List<PrescriptionListWeek> weekList = new ArrayList<>();
                for (String weekId : weekIdList) {
                    PrescriptionListWeek w = dbManage.getWeek(weekId);
                    if (w == null) continue;
                    // The stored week's day list is replaced by its uploadable days only.
                    w.dayList = new ArrayList<>();
                    for (PrescriptionListDay _d : dayList) {
                        if (_d.getWeekId().equals(w.getAppId())) {
                            w.dayList.add(_d);
                        }
                    }
                    weekList.add(w);
                }
                phase.setCycleList(weekList);
                // Kept for handleUploadPrescriptionPhaseInfoResponse, which flags the days of the
                // last week in this list.
                uploadUserPhase = phase;
                String str = new Gson().toJson(phase);
                Log.i("tim", "==上传的处方JSON==" + str);
                return str;
            }
        }
        return null;
    }

    /**
     * Collects the user's unuploaded heart-rate records for the prescription, attaches their
     * stored segments and returns the JSON array to send; returns null when there are none.
     */
    public String parsePrescriptionHeartRateJson(long prescriptionId) {
        UploadPrescriptionHeartRate phaseInfot = new UploadPrescriptionHeartRate();
        List<PrescriptionHeartRate> list = dbManage.getUnuploadedHeartRates(CalroviaApplication.getLoginUserId(), prescriptionId);
        if (list != null && !list.isEmpty()) {
            for (PrescriptionHeartRate r1 : list) {
                // Segments are stored apart from their record, so they are loaded and attached
                // before serialisation.
                List<AvailableData> availableList = dbManage.getAvailableData(r1.getAppId());
                r1.setAvailableList(availableList);
            }
            // Kept for the success runnable, which flags these same objects as uploaded.
            uploadHeartRateList = list;
            phaseInfot.setDetailHistoryList(list);
            // The request body is the list of records itself.
            return new Gson().toJson(list);
        }
        return null;
    }

    public void getLastSportPrescriptionHeartRate(long userId, PrescriptionParamsCallback callback) {
        dbManage.getLatestHeartRate(userId);
    }

    /**
     * 获取某个美得训阶段的所有周记录，有listener时在逻辑线程回调结果
     *
     * @param listener
     * @return 是不是返回一个DB结果
     */
    public List<PrescriptionListWeek> getPrescriptionTimeLine(long userId, long prescriptionId, int phaseId, int phaseCycle, PrescriptionListListener listener) {
        // Loads weeks only for positive ids; phaseId goes in the position where the other calls
        // pass a stage or phase index.
        List<PrescriptionListWeek> data = null;
        if (userId > 0 && prescriptionId > 0) {
            data = DataService.getInstance().getPrescriptionDbManage().getWeeks(userId, prescriptionId, phaseId);
        }
        // Without a listener the result is returned directly, possibly null.
        if (listener == null) {
            return data;
        }
        final List<PrescriptionListWeek> results = data;

        // With a listener the result is delivered later on the logic handler and the method
        // returns null, so a caller uses one channel or the other.
        mLogicManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPrescriptionListLoaded(results);
            }
        });
        return null;
    }

    /**
     * 补全周和天记录的字段并存入数据库
     *
     * @param userId
     * @param prescriptionId
     * @param phaseId
     * @param stage
     * @param list
     * @return
     */
    public List<PrescriptionListWeek> exePrescriptionDataDateList(long userId, long prescriptionId, long phaseId, int stage, List<PrescriptionListWeek> list) {
        // Fills in week and day fields for the given stage, saves each week and its days, and
        // returns the same list.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        c.setFirstDayOfWeek(Calendar.MONDAY);//确保解析时间从周一开始.

        int num = 0;
        for (PrescriptionListWeek week : list) {
            week.setPrescriptionId(prescriptionId);
            week.setPhaseId(phaseId);
            // The week name is the cmp_my_weeks format string filled with the week's cycle number
            // in Chinese numerals.
            week.setWeekName(String.format(CalroviaApplication.getInstance().getResources().getString(R.string.cmp_my_weeks), ChineseNumberUtil.toChinese(week.getCycle())));
            week.setStage(stage);
            week.setUserId(userId);
            week.setCreateTime(DateUtils2.formatDateTime(System.currentTimeMillis()));
            week.setIsUpload(0);//未上传该数据
            // A week's total progress starts at its minimum count of standard days, and its
            // current progress at 0.
            week.setTotlaProgress(week.getCompleteAtLeastCount());//每周的总进度根据最小达标数预设初始化
            week.setCurrentProgress(0);//每周预设的初始化进度
            // A week's days get their fields only when the week save returns an id above -1.
            long id = dbManage.saveWeek(week);
            if (id > -1) {
                for (PrescriptionListDay day : week.getDayList()) {
                    if (num > 0) {
                        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + 1);
                    } else {
                        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + 0);
                    }
                    day.setUserId(userId);
                    // The day name and the date string both come from the day's own stored
                    // timestamp.
                    String dayName = getNameOnWeek(day.getDateStamp());
                    day.setDayName(dayName);
                    day.setCurrentDate(DateUtils2.formatDateOnly(day.getDateStamp()));
                    // Links the day to its week by the week's app id, the key that getDaysByWeek
                    // and the grouping code use.
                    day.setWeekId(week.getAppId());
                    day.setPrescriptionId(prescriptionId);
                    day.setStage(stage);
                    day.setPhaseId(phaseId);
                    day.setIsUpload(0);//未上传该数据
                    num++;
                }
            }
            // The week's days are saved after the loop over them.
            dbManage.saveDays(week.getDayList());
        }
        return list;
    }

    /**
     * Appends addWeek new seven-day weeks after the last week, saving them and their days, and
     * returns the same list object; null or empty input gives null.
     */
    public List<PrescriptionListWeek> addMoreWeekList(List<PrescriptionListWeek> weeks, int addWeek) {
        if (weeks == null || weeks.size() <= 0) {
            return null;
        }
        int weekSize = weeks.size();
        int lastWeekIndex = weekSize - 1;//最后一周
        // The last week must hold at least one day, since the day index below assumes one.
        int lastDaySize = weeks.get(lastWeekIndex).getDayList().size();
        PrescriptionListWeek lastWeek = weeks.get(lastWeekIndex);//最后一周
        PrescriptionListDay lastDay = lastWeek.getDayList().get(lastDaySize - 1);//最后一天

        List<PrescriptionListWeek> localTmpWeekList = new ArrayList<>();
        List<PrescriptionListDay> localTmpDayList = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        // New dates continue from the last day's date string, parsed with DateUtils2.parseDate.
        c.setTime(DateUtils2.parseDate(lastDay.getCurrentDate()));//用最后的日期天数计算
        for (int i = 0; i < addWeek; i++) {
            // Cycle numbers continue from the current count: with 4 weeks and addWeek 2, the new
            // weeks are 5 and 6.
            weekSize++;
            String appId = StringUtil.randomUuid();
            PrescriptionListWeek week = new PrescriptionListWeek();

            week.setAppId(appId);
            week.setPrescriptionId(lastWeek.getPrescriptionId());
            week.setPhaseId(lastWeek.getPhaseId());
            week.setUserId(lastWeek.getUserId());
            week.setWeekName(String.format(CalroviaApplication.getInstance().getResources().getString(R.string.cmp_my_weeks), ChineseNumberUtil.toChinese(weekSize)));
            week.setStage(lastWeek.getStage());
            week.setCycle(weekSize);

            week.setCreateTime(DateUtils2.formatDateTime(System.currentTimeMillis()));

            week.setSportTime(lastWeek.getSportTime());
            week.setStrength(lastWeek.getStrength());
            // The minimum count of standard days and the total progress copy the last week, so
            // added weeks require the same as it.
            week.setTotlaProgress(lastWeek.getCompleteAtLeastCount());//每周的总进度根据最小达标数预设初始化
            week.setCompleteAtLeastCount(lastWeek.getCompleteAtLeastCount());//每周的最小达标数沿用最后一周
            week.setCurrentProgress(0);//每周预设的初始化进度
            week.setIsStandard(0);
            week.setIsUpload(0);//0是没上传，1是上传成功

            // Days are built only when the week save returns an id above -1.
            long id = dbManage.saveWeek(week);
            if (id > -1) {
                List<PrescriptionListDay> weekDayList = new ArrayList<>();
                for (int j = 0; j < 7; j++) {
                    // The calendar moves forward one day before each new day, so the first new day
                    // follows the last existing one, and the default lenient calendar rolls past a
                    // month's end. Example: two weeks added after a last day D cover D+1 to D+14.
                    c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + 1);
                    long dateStamp = c.getTimeInMillis();
                    PrescriptionListDay day = new PrescriptionListDay();
                    String dayName = getNameOnWeek(dateStamp);
                    day.setAppId(StringUtil.randomUuid());
                    day.setUserId(lastDay.getUserId());
                    day.setPhaseId(lastDay.getPhaseId());
                    day.setWeekId(appId);
                    day.setDayName(dayName);
                    day.setCurrentDate(DateUtils2.formatDateOnly(dateStamp));
                    day.setPrescriptionId(lastWeek.getPrescriptionId());
                    day.setStage(lastDay.getStage());
                    day.setActualValue(0);//这里默认0
                    day.setStandartResult(lastDay.getStandartResult());
                    day.setDateStamp(dateStamp);
                    day.setIsUpload(0);//0是没上传，1是上传成功
                    day.setIsStandard(0);
                    localTmpDayList.add(day);
                    weekDayList.add(day);
                }
                // The new week carries its days in memory, so the returned list serialises with
                // them.
                week.setDayList(weekDayList);//赋值到week返回给需求调用的对象层中.
                weeks.add(week);
            }
        }
        // All new days are saved in one batch after the loop.
        dbManage.saveDays(localTmpDayList);
        return weeks;
    }

    public List<PrescriptionListWeek> addPrescriptionDataDateList(long userId, long prescriptionId, int peroid, List<PrescriptionUserPhase> phaseList) {
        return null;
    }

    /**
     * Synchronized lazy load: the first call after the cache is cleared reads the active user info
     * from the database, and gives null when none is active.
     */
    public synchronized PrescriptionUserInfo getCurrentUserInfo() {
        if (mCurrentUserInfo == null) {  //加载到内存中
            mCurrentUserInfo = DataService.getInstance().getPrescriptionDbManage().getActiveUserInfo();
        }
        return mCurrentUserInfo;
    }

    public void clearCurrentUserInfo() {
        mCurrentUserInfo = null;
    }

    //获取算法
    public int getCurrentPrescriptionAlgorithm() {
        // Missing info or a null algorithm gives 0, so only an explicit 1 selects the segment
        // scoring in getCompletedSportHeartRateTime.
        PrescriptionUserInfo info = getCurrentUserInfo();
        if (info == null) {
            return 0;
        }

        Integer algorithm = info.getAlgorithm();
        if (algorithm == null) {
            return 0;
        }

        return algorithm;
    }

    //获取处方iD
    public Long getCurrentPrescriptionId() {
        // Null when no prescription is active; getCurrentDay treats that as having no current day.
        PrescriptionUserInfo info = getCurrentUserInfo();
        if (info == null) {
            return null;
        }

        return info.getId();
    }

    //获取处方名字
    public String getCurrentPrescriptionName() {
        PrescriptionUserInfo info = getCurrentUserInfo();
        if (info == null) {
            return null;
        }

        return info.getModeName();
    }

    //获取处方阶段
    public Integer getCurrentPhaseIndex() {
        // The phase index is 1-based; getCurrentPhase subtracts one from it.
        PrescriptionUserInfo info = getCurrentUserInfo();
        if (info == null) {
            return null;
        }

        return info.getPhaseIndex();
    }

    public String getCurrentSmallUrl() {
        PrescriptionUserInfo info = getCurrentUserInfo();
        if (info == null) {
            return null;
        }

        return info.getUrlSmall();
    }

    // 获取处方所有阶段信息
    public List<PrescriptionUserPhase> getCurrentPhaseList() {
        PrescriptionUserInfo info = getCurrentUserInfo();
        if (info == null) {
            return null;
        }

        return info.getPhaseList();
    }

    // 获取处方当前执行阶段信息
    public PrescriptionUserPhase getCurrentPhase() {
        List<PrescriptionUserPhase> list = getCurrentPhaseList();
        Integer phaseIndex = getCurrentPhaseIndex();
        if (list == null || phaseIndex == null) {
            return null;
        }

        // Example: phase index 2 picks list entry 1, while an index of 0, or one beyond the list
        // size, gives null.
        final Integer index = phaseIndex - 1;
        if (index < 0 || index > list.size() - 1) {
            return null;
        }
        return list.get(index);
    }

    /**
     * 获取处方某阶段中，判断是否加周升级时的标准
     *
     * @return
     */
    public Integer getCurrentPhaseCycleStandard() {
        // Read from the current phase held in the cached user info, not from the database.
        PrescriptionUserPhase info = getCurrentPhase();
        if (info == null) {
            return null;
        }
        return info.getCycleStandard();
    }

    // 获取处方阶段的周列表
    public List<PrescriptionListWeek> getCurrentWeekList() {
        PrescriptionUserPhase info = getCurrentPhase();
        if (info == null) {
            return null;
        }

        return info.getCycleList();
    }

    // 获取处方某周完成天数
    public Integer getCurrentWeekCompleteAtLeastCount() {
        // Uses getCurrentWeek, so it falls back to the week of the day returned by getTodayDay
        // when the current prescription has no day for today.
        PrescriptionListWeek info = getCurrentWeek();
        if (info == null) {
            return null;
        }

        return info.getCompleteAtLeastCount();
    }

    // 获取处方当前运动强度
    public Integer getCurrentWeekStrength() {
        // Used by getCompletedSportHeartRateTime, which scores with strength 0 when this returns
        // null.
        PrescriptionListWeek week = getCurrentWeek();
        Log.i("ABEN", "PrescriptionManager getCurrentWeekStrength week = "+week);
        if (week == null) {
            return null;
        }
        return week.getStrength();
    }

    // 获取处方当前训练时间
    public Integer getCurrentWeekSportTime() {
        PrescriptionListWeek week = getCurrentWeek();
        if (week == null) {
            return null;
        }

        return week.getSportTime();
    }

    /**
     * 从本地数据库取出某天的处方心率记录并回调.
     *
     * @param userId
     * @param currentDate
     * @param callback
     */
    public void getPrescriptionHeartRateToday(long userId, String currentDate, PrescriptionHeartRateCallback callback) {
        // Reads the stored records for the user and date string and passes them on, null or empty,
        // on the caller's thread.
        List<PrescriptionHeartRate> list = DataService.getInstance().getPrescriptionDbManage().getHeartRatesByDay(userId, currentDate);
        callback.onHeartRates(list);
    }

    //得到星期几
    public String getNameOnWeek(long timeMillis) {
        // Weekday name for a millisecond time, as computed by DateUtils.getWeekdayName.
        return DateUtils.getWeekdayName(Calendar.getInstance(), timeMillis);
    }


    /**
     * Builds a new day object that holds only the date string and the weekday name for the
     * calendar's current day.
     */
    public PrescriptionListDay getNameOnWeek(Calendar c) {
        PrescriptionListDay week = new PrescriptionListDay();
        // Calendar day-of-week values run from 1 for Sunday to 7 for Saturday, which the cases
        // below map to localized names.
        int ii = c.get(Calendar.DAY_OF_WEEK);
        week.setCurrentDate(DateUtils2.formatDateOnly(c.getTimeInMillis()));
        switch (ii) {
            case 1:
                week.setDayName(CalroviaApplication.getInstance().getResources().getString(R.string.sunday));
                break;
            case 2:
                week.setDayName(CalroviaApplication.getInstance().getResources().getString(R.string.monday));
                break;
            case 3:
                week.setDayName(CalroviaApplication.getInstance().getResources().getString(R.string.tuesday));
                break;
            case 4:
                week.setDayName(CalroviaApplication.getInstance().getResources().getString(R.string.wednesday));
                break;
            case 5:
                week.setDayName(CalroviaApplication.getInstance().getResources().getString(R.string.thursday));
                break;
            case 6:
                week.setDayName(CalroviaApplication.getInstance().getResources().getString(R.string.friday));
                break;
            case 7:
                week.setDayName(CalroviaApplication.getInstance().getResources().getString(R.string.saturday));
                break;
        }
        return week;
    }

    /**
     * Preference key under which the latest push text is kept.
     */
    private static final String KEY_PRESCRIPTION_PUSH_MESSAGE = "prescription_push_message";

    /**
     * A null context gives null without reading preferences.
     */
    public static String getPrescriptionPushMessage(Context context) {
        if (context == null) {
            return null;
        }
        return PreferenceUtil.getString2(context, KEY_PRESCRIPTION_PUSH_MESSAGE);
    }

    public static void setPrescriptionPushMessage(Context context, String message) {
        // A null context or an empty message is ignored, so this method cannot clear a stored
        // message.
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        PreferenceUtil.putString(context, KEY_PRESCRIPTION_PUSH_MESSAGE, message);
    }
}
