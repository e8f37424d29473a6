/*
 * Sends step-setting requests through the inherited sendRequest and routes the replies to
 * listeners in processSuccessResponse and processFailResponse. Those two handlers choose a branch
 * by the class of the request attached to the response. The request methods only build and send,
 * and every listener call happens in those handlers. A callback whose listener type does not match
 * its request is therefore never called. Share image lists are written to the database before
 * their listener is told. Background images are loaded by URL, and each load outcome goes to a
 * day, night or main background listener. Two helpers store first-run switch results in
 * preferences.
 */
package gz.calrovia.weidong.logic.step.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.config.ConfigDefaults;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.LogWriter;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.common.PreferenceUtil;
import com.calrovia.component.devicemanager.manager.TodayStepCounter;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.step.database.module.GradeShareImg;
import gz.calrovia.weidong.logic.step.database.module.StepGrade;
import gz.calrovia.weidong.logic.step.database.prefs.PrefsManager;
import gz.calrovia.weidong.logic.step.model.GradeShareImgModel;
import gz.calrovia.weidong.logic.step.model.StepGradeModel;
import gz.calrovia.weidong.logic.step.protocol.GetEquivalentStepSwitchRequest;
import gz.calrovia.weidong.logic.step.protocol.GetEquivalentStepSwitchResponse;
import gz.calrovia.weidong.logic.step.protocol.GetGradeShareImgRequest;
import gz.calrovia.weidong.logic.step.protocol.GetGradeShareImgResponse;
import gz.calrovia.weidong.logic.step.protocol.GetMobileCombineSwitchRequest;
import gz.calrovia.weidong.logic.step.protocol.GetMobileCombineSwitchResponse;
import gz.calrovia.weidong.logic.step.protocol.GetStepSourceRequest;
import gz.calrovia.weidong.logic.step.protocol.GetStepSourceResponse;
import gz.calrovia.weidong.logic.step.protocol.SetMobileCombineSwitchRequest;
import gz.calrovia.weidong.logic.step.protocol.SetMobileStepSwitchRequest;
import gz.calrovia.weidong.logic.step.protocol.SetStepSourceRequest;
import gz.calrovia.weidong.logic.step.protocol.SyncStepGradeRequest;
import gz.calrovia.weidong.logic.step.protocol.SyncStepGradeResponse;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.SystemUtil;

import java.util.Date;
import java.util.List;

/**
 * 计步等级管理
 */

public class StepGradeManager extends BaseAppLogicManager {


    /**
     * 查询计步资源来源
     */
    public void getStepSourceInfo(StepSourceListener listener) {
        // The request takes no arguments; onStepSourceReceived or onStepSourceFailed is called
        // later by the response handlers, never from here.
        GetStepSourceRequest request = new GetStepSourceRequest();
        this.sendRequest(request, listener);
    }

    /**
     * 设置计步来源信息，手机还是手环 or 自动切换
     */
    public void setStepSourceInfo(int stepSource, StepSourceSetListener listener) {
        // stepSource is sent as given with no range check; success calls onStepSourceSet and
        // failure calls onStepSourceSetFailed.
        SetStepSourceRequest request = new SetStepSourceRequest(stepSource);
        this.sendRequest(request, listener);
    }

    /**
     * 查询等效步行开关
     */
    public void getEquivalentStepSwitch(EquivalentStepSwitchListener listener) {
        // The value comes back through onEquivalentStepSwitchReceived, carrying the response's
        // equivalentStep field.
        GetEquivalentStepSwitchRequest request = new GetEquivalentStepSwitchRequest();
        this.sendRequest(request, listener);
    }

    /**
     * 设置手机计步开关, status 需大于 0
     */
    public void setMobileStepSwitch(int status, String client, MobileStepSwitchSetListener listener) {
        // A status of zero or below, or a null or empty client, returns without sending and
        // without any listener call, so the caller hears nothing; status 0 is dropped here
        // although setMobileCombineSwitch accepts it.
        if (status <= 0 || TextUtils.isEmpty(client)) return;

        SetMobileStepSwitchRequest request = new SetMobileStepSwitchRequest(status, client);
        this.sendRequest(request, listener);
    }

    /**
     * 查询等效步行开关，并保存到本地
     */
    public void getFirstEquivalentStepSwitch(final Context context) {
        // Reuses getEquivalentStepSwitch with an inline listener that stores the result under
        // LSConstant.getEquivalentStepSwitchKey().
        getEquivalentStepSwitch(new EquivalentStepSwitchListener() {

            @Override
            public void onEquivalentStepSwitchReceived(int equivalentStep) {
                // 获取已经设置的等效步行开关状态，未设置为 -1，等效步行关闭为 0 ，等效步行开启为 1
                int oldValue = PreferenceUtil.getIntOrDefault(context, LSConstant.getEquivalentStepSwitchKey(), -1);

                // Worked cases: stored -1 and server 0 keeps -1; stored 1 and server 0 writes 0;
                // server 1, or any other non-zero value such as 2, writes 1, so a server 0
                // switches off only a value that was already stored.
                if (equivalentStep == 0) {

                    if (oldValue == -1) { // 仍保持未设置
                        PreferenceUtil.putInt(context, LSConstant.getEquivalentStepSwitchKey(), -1);
                    } else { // 更新开关为0
                        PreferenceUtil.putInt(context, LSConstant.getEquivalentStepSwitchKey(), 0);
                    }

                } else { // 开启等效步行

                    PreferenceUtil.putInt(context, LSConstant.getEquivalentStepSwitchKey(), 1);
                }

            }

            // A failed query leaves the stored preference as it was, and nothing retries it.
            @Override
            public void onEquivalentStepSwitchFailed(String error, int errorCode) {
            }
        });
    }

    /**
     * 首次打开手机计步开关
     */
    public static void initMobileStepSwitch() {

        // Returns early when the application instance is not available, because every preference
        // read and write below uses it as the context.
        if (CalroviaApplication.getInstance() == null) return;

        // The request is sent only where TodayStepCounter.isSupported() is true and the first-set
        // flag is still false; the flag turns true only on success, so a failed attempt is
        // repeated on the next call and a successful one never is.
        if (TodayStepCounter.isSupported() && !PreferenceUtil.getBooleanOrDefault(CalroviaApplication.getInstance(), LSConstant.getFirstSetMobileStepSwitchKey(), false)) {
            // The package name becomes the client argument; if it is empty, setMobileStepSwitch
            // sends nothing, calls no listener, and the flag stays false.
            String packageName = SystemUtil.getPackageName();
            // status为1：代表打开
            LogicServices.getInstance().getStepGradeManager().setMobileStepSwitch(1, packageName, new MobileStepSwitchSetListener() {
                @Override
                public void onMobileStepSwitchApplied() {
                    // 记录已设置过开关
                    PreferenceUtil.putBoolean(CalroviaApplication.getInstance(), LSConstant.getFirstSetMobileStepSwitchKey(), true);
                }

                @Override
                public void onMobileStepSwitchApplyFailed(String reason, int code) {

                }
            });
        }
    }


    /**
     * 设置手机和手环计步叠加开关
     */
    public void setMobileCombineSwitch(int status, String client, MobileCombineSwitchSetListener listener) {
        // Unlike setMobileStepSwitch, status 0 passes here; only a negative status or an empty
        // client is dropped, silently and with no callback.
        if (status < 0 || TextUtils.isEmpty(client)) return;

        SetMobileCombineSwitchRequest request = new SetMobileCombineSwitchRequest(status, client);
        this.sendRequest(request, listener);
    }

    /**
     * 查询手机和手环计步叠加开关
     */
    public void getMobileCombineSwitch(MobileCombineSwitchListener listener) {
        // The status comes back through onMobileCombineSwitchReceived, carrying the response's
        // mobileCombineSwitch field.
        GetMobileCombineSwitchRequest request = new GetMobileCombineSwitchRequest();
        this.sendRequest(request, listener);
    }


    /**
     * 获取计步等级信息
     */
    public StepGrade getStepGradeInfo(int gradeType, long timestamp) {
        return null;
    }

    /**
     * 更新计步等级数据
     */
    public void updateStepGradeInfo(int type, StepGrade gradeData) {
    }

    public void syncStepGradeInfo(StepGradeListener listener) {
    }

    public void getGradeShareImg(GradeShareImgListener listener) {
        // The request carries the logged-in user id from CalroviaApplication; on success the list
        // is cached in the database before the listener gets it.
        long userId = CalroviaApplication.getLoginUserId2();
        GetGradeShareImgRequest request = new GetGradeShareImgRequest(userId);
        sendRequest(request, listener);
    }

    /**
     * 根据bgid 获取背景图片
     */
    public Bitmap getStepGradeBgImage(int bgId) {
        return null;
    }

    public void clearSharePreferences(int gradeType, long timestamp) {
        // Delegates to PrefsManager with the same grade type and timestamp pair.
        PrefsManager.getInstance().clearCache(gradeType, timestamp);
    }


    /**
     * 分享等级背景图片列表
     */
    public void addGradeShareImgList(List<GradeShareImg> gradeShareImgList) {
        // Saves the given rows through the grade share image DB manager; the response handler
        // calls clearGradeShareImg first, so the table holds only the latest list.
        DataService.getInstance().getGradeShareImgDbManager().saveAll(gradeShareImgList);
    }

    public void clearGradeShareImg() {
        DataService.getInstance().getGradeShareImgDbManager().deleteAll();
    }

    public List<GradeShareImgModel> getGradeShareImgList() {
        // Reads every cached row, which is the copy written by the share image response handler,
        // and converts it into models.
        List<GradeShareImg> list = DataService.getInstance().getGradeShareImgDbManager().loadAll();
        return GradeShareImgModel.fromGradeShareImgList(list);
    }


    /**
     * 获取首页背景图的填充bitMap
     */
    public void getMainBgFillBitmap(String url, final MainBgListener listener) {
        // A null URL returns without starting a load or calling the listener, so the caller gets
        // neither a bitmap nor a failure.
        if (url == null) {
            return;
        }
        // The four loader callbacks lead to two outcomes: completion passes the bitmap, while
        // failure and cancellation both call onMainBgFailed, and the start of loading is ignored.
        ImageUtils.loadImage2(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // The listener check comes before logging, so a failed load with no listener is
                // not logged at all.
                if (listener == null) {
                    return;
                }
                // The log entry is wrapped in a red font tag and adds the cause and type when a
                // FailReason is present; any exception while building or writing it is swallowed,
                // so the listener is still called.
                try {
                    StringBuilder sb = new StringBuilder();
                    sb.append("<font color='red'>").append("getMainBgFillBitmap 加载首页背景图失败:").append(imageUri);
                    if (failReason != null) {
                        sb.append("cause:").append(failReason.getCause());
                        sb.append("type:").append(failReason.getType());
                    }
                    sb.append("</font>");
                    LogWriter.writeLog(sb.toString());
                } catch (Exception ex) {

                }
                listener.onMainBgFailed(imageUri);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                if (listener == null) {
                    return;
                }
                listener.onMainBgLoaded(bitmap);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (listener == null) {
                    return;
                }
                listener.onMainBgFailed(imageUri);
            }
        });
    }

    /**
     * 获取首页夜晚背景图bitmap
     */
    public void getMainNightBgBitMap(final boolean isSeleted, String imgUrl, final NightBgListener listener) {
        // Same null-URL rule as getMainBgFillBitmap: no load and no callback.
        if (imgUrl == null) {
            return;
        }
        // isSeleted is captured and handed back unchanged with the bitmap, so the caller can tell
        // which request a result belongs to.
        ImageUtils.loadImage2(imgUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (listener == null) {
                    return;
                }
                // Here the listener is notified before the failure is logged, the reverse of the
                // day and main loaders; in both orders, a logging exception is swallowed.
                listener.onNightBgFailed(imageUri);
                try {
                    StringBuilder sb = new StringBuilder();
                    sb.append("<font color='red'>").append("getMainNightBgBitMap 加载首页背景图失败:").append(imageUri);
                    if (failReason != null) {
                        sb.append("cause:").append(failReason.getCause());
                        sb.append("type:").append(failReason.getType());
                    }
                    sb.append("</font>");
                    LogWriter.writeLog(sb.toString());
                } catch (Exception ex) {

                }

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                if (listener == null) {
                    return;
                }
                listener.onNightBgLoaded(isSeleted, bitmap);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (listener == null) {
                    return;
                }
                // Cancellation is reported as a failure carrying the same URI.
                listener.onNightBgFailed(imageUri);
            }
        });
    }


    /**
     * 获取首页白天背景图bitmap
     */
    public void getMainDayBgBitMap(final boolean isSeleted, String imgUrl, final DayBgListener listener) {
        if (imgUrl == null) {
            return;
        }
        // Same structure as the night loader, but a failure is logged before onDayBgFailed is
        // called.
        ImageUtils.loadImage2(imgUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (listener == null) {
                    return;
                }
                try {
                    StringBuilder sb = new StringBuilder();
                    sb.append("<font color='red'>").append("getMainDayBgBitMap 加载首页背景图失败:").append(imageUri);
                    if (failReason != null) {
                        sb.append("cause:").append(failReason.getCause());
                        sb.append("type:").append(failReason.getType());
                    }
                    sb.append("</font>");
                    LogWriter.writeLog(sb.toString());
                } catch (Exception ex) {

                }
                listener.onDayBgFailed(imageUri);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                if (listener == null) {
                    return;
                }
                listener.onDayBgLoaded(isSeleted, bitmap);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (listener == null) {
                    return;
                }
                listener.onDayBgFailed(imageUri);
                // A cancelled day load is also written to the Android debug log under the tag xyc.
                Log.d("xyc", "onLoadingCancelled: getMainDayBgBitMap+day");
            }
        });
    }


    // 防止异常的等级，造成程序的异常
    private StepGradeModel checkValueGrade(StepGradeModel model) {
        // Starts as null, so a model that fails validation is replaced by null.
        StepGradeModel checked = null;
        // A null input stays null, and processSuccessResponse then skips the listener.
        if (model == null) {
            return null;
        }

        // Validation runs only when ConfigDefaults.forceOverride is true; otherwise the model is
        // returned as received, and isValid is never called.
        if (ConfigDefaults.forceOverride) {
            // 校验数据
            if (model.isValid(true)) {
                checked = model;
            }
            // checked differs from model only when isValid(true) returned false; that case is
            // logged before the model is dropped.
            if (model != checked) {
                Log.d("xyc", "checkValueGrade: error");
            }
            model = checked;
        }
        return model;
    }

    private void cacheBadgeImg(String urlImage) {
        if (urlImage == null) {
            return;
        }
        ImageUtils.preloadToDisk(urlImage);
    }


    @Override
    protected void processSuccessResponse(ProtocolResponse response, final LogicCallback reqCallback, final String actType, Intent intent) {

        // Each branch matches on the request class and casts the response to the response type
        // that belongs to that request.
        if (response.getmRequest() instanceof SyncStepGradeRequest) {
            // A null callback, or one of another listener type, skips the branch; a grade must
            // also pass checkValueGrade before it is delivered.
            if (reqCallback != null && reqCallback instanceof StepGradeListener) {
                StepGradeListener mListener = (StepGradeListener) reqCallback;
                SyncStepGradeResponse gradeResp = (SyncStepGradeResponse) response;
                StepGradeModel grade = gradeResp.mStepGradeModel;
                grade = checkValueGrade(grade);
                // A missing or rejected grade ends here, with neither a success nor a failure
                // callback.
                if (grade == null) {
                    return;
                }
                mListener.onStepGradeReceived(grade);
            }

        } else if (response.getmRequest() instanceof GetGradeShareImgRequest) {
            if (reqCallback != null && reqCallback instanceof GradeShareImgListener) {
                final GradeShareImgListener mListener = (GradeShareImgListener) reqCallback;
                GetGradeShareImgResponse resp = (GetGradeShareImgResponse) response;
                final List<GradeShareImgModel> dataList = resp.getDataList();
                // A null or empty list goes straight to the listener without touching the
                // database, so the cached share images stay and are not cleared.
                if (dataList == null || dataList.isEmpty()) {
                    mListener.onGradeShareImgReceived(dataList);
                    return;
                }

                // The cache write runs inside executeWriteDbTask, and the listener is told only at
                // the end of that task.
                executeWriteDbTask(new Runnable() {
                    @Override
                    public void run() {

                        // Clearing first means images the server no longer returns do not stay in
                        // the cache next to the new ones.
                        clearGradeShareImg();

                        //缓存到本地
                        List<GradeShareImg> gradeShareImgList = GradeShareImgModel.toGradeShareImgList(dataList);
                        addGradeShareImgList(gradeShareImgList);

                        // The callback is posted through mLogicManagerHandler after saveAll
                        // returns, so the rows are already written when the listener runs.
                        mLogicManagerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mListener.onGradeShareImgReceived(dataList);
                            }
                        });
                    }
                });


            }

        } else if (response.getmRequest() instanceof GetStepSourceRequest) {
            if (reqCallback != null && reqCallback instanceof StepSourceListener) {
                StepSourceListener mListener = (StepSourceListener) reqCallback;
                final GetStepSourceResponse resp = (GetStepSourceResponse) response;
                // Passes the raw stepSource integer from the response, with no mapping or check.
                mListener.onStepSourceReceived(resp.stepSource);
            }
        } else if (response.getmRequest() instanceof SetStepSourceRequest) {
            if (reqCallback != null && reqCallback instanceof StepSourceSetListener) {
                final StepSourceSetListener mListener = (StepSourceSetListener) reqCallback;
                // A set request returns no data, only the completion call.
                mListener.onStepSourceSet();
            }
        } else if (response.getmRequest() instanceof GetEquivalentStepSwitchRequest) {
            if (reqCallback != null && reqCallback instanceof EquivalentStepSwitchListener) {
                EquivalentStepSwitchListener mListener = (EquivalentStepSwitchListener) reqCallback;
                GetEquivalentStepSwitchResponse resp = (GetEquivalentStepSwitchResponse) response;
                mListener.onEquivalentStepSwitchReceived(resp.equivalentStep);
            }
        } else if (response.getmRequest() instanceof SetMobileStepSwitchRequest) {
            if (reqCallback != null && reqCallback instanceof MobileStepSwitchSetListener) {
                MobileStepSwitchSetListener mListener = (MobileStepSwitchSetListener) reqCallback;
                mListener.onMobileStepSwitchApplied();
            }
        } else if (response.getmRequest() instanceof SetMobileCombineSwitchRequest) {
            if (reqCallback != null && reqCallback instanceof MobileCombineSwitchSetListener) {
                MobileCombineSwitchSetListener listener = (MobileCombineSwitchSetListener) reqCallback;
                listener.onMobileCombineSwitchSet();
            }
            // Both calls run after every successful combine switch set, with or without a matching
            // listener: deleteMobileRecordByDate receives the current date, then
            // postDelaySyncLatestPedometerRecordsHourly is called.
            LogicServices.getInstance().getStepManager().deleteMobileRecordByDate(new Date());
            LogicServices.getInstance().getStepManager().postDelaySyncLatestPedometerRecordsHourly();
        } else if (response.getmRequest() instanceof GetMobileCombineSwitchRequest) {
            if (reqCallback != null && reqCallback instanceof MobileCombineSwitchListener) {
                MobileCombineSwitchListener listener = (MobileCombineSwitchListener) reqCallback;
                GetMobileCombineSwitchResponse resp = (GetMobileCombineSwitchResponse) response;
                listener.onMobileCombineSwitchReceived(resp.mobileCombineSwitch);
            }
        }
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, final LogicCallback reqCallback, String actType, Intent intent) {
        // Failure dispatch follows the same request-class branches and passes the response's error
        // message and code; nothing is retried here.
        if (response.getmRequest() instanceof SyncStepGradeRequest) {
            if (reqCallback != null && reqCallback instanceof StepGradeListener) {
                StepGradeListener mListener = (StepGradeListener) reqCallback;
                mListener.onStepGradeFailed(response.getErrorMsg(), response.getErrorCode());
            } else if (reqCallback != null && reqCallback instanceof GradeShareImgListener) {
                GradeShareImgListener mListener = (GradeShareImgListener) reqCallback;
                mListener.onGradeShareImgFailed(response.getErrorMsg(), response.getErrorCode());
            }

        } else if (response.getmRequest() instanceof GetGradeShareImgRequest) {
            if (reqCallback != null && reqCallback instanceof GradeShareImgListener) {
                GradeShareImgListener mListener = (GradeShareImgListener) reqCallback;
                mListener.onGradeShareImgFailed(response.getErrorMsg(), response.getErrorCode());
            }
        } else if (response.getmRequest() instanceof GetStepSourceRequest) {
            if (reqCallback != null && reqCallback instanceof StepSourceListener) {
                StepSourceListener mListener = (StepSourceListener) reqCallback;
                mListener.onStepSourceFailed(response.getErrorMsg(), response.getErrorCode());
            }
        } else if (response.getmRequest() instanceof SetStepSourceRequest) {
            if (reqCallback != null && reqCallback instanceof StepSourceSetListener) {
                StepSourceSetListener mListener = (StepSourceSetListener) reqCallback;
                mListener.onStepSourceSetFailed(response.getErrorMsg(), response.getErrorCode());
            }
        } else if (response.getmRequest() instanceof GetEquivalentStepSwitchRequest) {
            if (reqCallback != null && reqCallback instanceof EquivalentStepSwitchListener) {
                EquivalentStepSwitchListener mListener = (EquivalentStepSwitchListener) reqCallback;
                mListener.onEquivalentStepSwitchFailed(response.getErrorMsg(), response.getErrorCode());
            }
        } else if (response.getmRequest() instanceof SetMobileStepSwitchRequest) {
            if (reqCallback != null && reqCallback instanceof MobileStepSwitchSetListener) {
                MobileStepSwitchSetListener mListener = (MobileStepSwitchSetListener) reqCallback;
                mListener.onMobileStepSwitchApplyFailed(response.getErrorMsg(), response.getErrorCode());
            }
        } else if (response.getmRequest() instanceof SetMobileCombineSwitchRequest) {
            // Unlike the success path, a failed combine switch set leaves the step manager alone.
            if (reqCallback != null && reqCallback instanceof MobileCombineSwitchSetListener) {
                MobileCombineSwitchSetListener listener = (MobileCombineSwitchSetListener) reqCallback;
                listener.onMobileCombineSwitchSetFailed(response.getErrorMsg(), response.getErrorCode());
            }
        } else if (response.getmRequest() instanceof GetMobileCombineSwitchRequest) {
            if (reqCallback != null && reqCallback instanceof MobileCombineSwitchListener) {
                MobileCombineSwitchListener listener = (MobileCombineSwitchListener) reqCallback;
                listener.onMobileCombineSwitchFailed(response.getErrorMsg(), response.getErrorCode());
            }
        }
    }

}
