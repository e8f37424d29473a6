/*
 * Sends app events to two sinks, the event report binder from LogicServices and the
 * LSEventReportManager instance, adding the logged-in user id to the parameters when the caller
 * gave none. It also measures durations per key: addBeginTimeEvent or addResumeTime records a
 * start, addPauseTime adds the elapsed span to a running total, and addEndTimeEvent reports the
 * total as a "duration" event and clears it. A push registration id is sent only when it differs
 * from the one saved for the current user, and the saved copy is written only after the request
 * succeeds.
 */
package gz.calrovia.weidong.logic.eventreport.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calrovia.common.Logger;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.businesslogic.lsreport.manager.ILSEventReportManager;
import com.calrovia.businesslogic.lsreport.manager.LSEventReportManager;
import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.eventreport.protocol.ReportRegistrationIdRequest;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class EventReportManager extends BaseAppLogicManager {

    private static final String REGISTRATION_ID = "registrationId";
    private String TAG = "EventReportManager";

    /**
     * Start time in milliseconds per key, present only while a span is running; pause and a
     * completed end remove it.
     */
    private HashMap<String, Long> timeData = new HashMap();
    /**
     * Milliseconds accumulated per key from paused spans, held as int, so totals above about 24.8
     * days do not fit.
     */
    private HashMap<String, Integer> durationData = new HashMap();

    private ILSEventReportManager mLSEventReportManager = LSEventReportManager.getInstance();

    /**
     * Older form that sends the event to the binder with the given context and no parameters, even
     * when params holds values; only the second sink receives data.
     */
    @Deprecated
    public void addCommonEventReport(Context context, boolean canGroup, boolean cle, String eventID, HashMap<String, Object> params, String acc, String desc, String label) {
        String userId = CalroviaApplication.getLoginUserIdString();
        HashMap data;
        if (params != null) {
            // The caller's map is changed in place to add userId before the copy; an empty id or
            // "0" counts as no logged-in user.
            if (!params.containsKey("userId") && !TextUtils.isEmpty(userId) && !userId.equals("0")) {
                params.put("userId", userId);
            }
            // data is a separate copy, so later changes to params do not reach the event handed to
            // the second sink.
            data = new HashMap(params);
        } else {
            data = new HashMap();
            if (!TextUtils.isEmpty(userId) && !userId.equals("0")) {
                data.put("userId", userId);
            }
        }
        //友盟事件
        LogicServices.getInstance().getEventReportBinder().reportEvent(context, eventID);
        mLSEventReportManager.addReportEvent(eventID, data);
    }

    /**
     * @param eventId 事件ID
     */
    public void addCommonEventReport(String eventId) {
        addCommonEventReport(eventId, null);
    }

    /**
     * @param eventId 事件ID
     * @param params  事件参数
     */
    public void addCommonEventReport(String eventId, Map<String, Object> params) {
        // Same user-id merge as the older form: params {page=home} with user "42" becomes
        // {page=home, userId=42} both in params itself and in data.
        String userId = CalroviaApplication.getLoginUserIdString();
        HashMap data;
        if (params != null) {
            if (!params.containsKey("userId") && !TextUtils.isEmpty(userId) && !userId.equals("0")) {
                params.put("userId", userId);
            }
            data = new HashMap(params);
        } else {
            data = new HashMap();
            if (!TextUtils.isEmpty(userId) && !userId.equals("0")) {
                data.put("userId", userId);
            }
        }

        //以下逻辑用于处理友盟事件
        if (params != null && !params.isEmpty()) {
            HashMap<String, String> umengParams = new HashMap<>();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String value = "";
                if (entry.getValue() != null) {
                    value = entry.getValue().toString();
                }
                umengParams.put(entry.getKey(), value);
            }
            LogicServices.getInstance().getEventReportBinder().reportEventWithParams(ApplicationHolder.getApplication(), eventId, umengParams);
        } else {
            // With no parameters the plain event goes to the binder, while data can still carry
            // userId for the second sink.
            LogicServices.getInstance().getEventReportBinder().reportEvent(ApplicationHolder.getApplication(), eventId);
        }

        mLSEventReportManager.addReportEvent(eventId, data);
    }

    //记录开始时间
    public void addBeginTimeEvent(String key, long timeMillis) {
        // Overwrites any running start for the key, so two begins without a pause discard the
        // first span.
        timeData.put(key, timeMillis);
    }

    /**
     * Same effect as addBeginTimeEvent; the total in durationData is kept, so the next pause adds
     * onto it.
     */
    public void addResumeTime(String key, long timeMillis) {
        timeData.put(key, timeMillis);
    }

    //累加本段时长，并清除开始时间
    public void addPauseTime(String key, long timeMillis) {
        Long beginTime = timeData.get(key);
        Integer duration = durationData.get(key);
        // Without a start, or with a start of 0 or less, nothing changes. Example: begin 1000,
        // pause 4000 stores 3000; resume 6000, pause 7500 adds 1500 for a total of 4500.
        if (beginTime != null && beginTime > 0) {
            int time = (int) (timeMillis - beginTime);
            if (duration != null) {
                time += duration;
            }
            durationData.put(key, time);
            // Removing the start means a second pause with no resume between adds nothing.
            timeData.remove(key);
        }
    }

    public void addEndTimeEvent(String key) {
        // With endTime 0 the running-span branch is skipped, so only the total from earlier pauses
        // can be reported and any running start stays in timeData.
        addEndTimeEvent(key, 0);
    }

    public void addEndTimeEvent(String key, long endTime) {
        Long beginTime = timeData.get(key);
        Integer duration = durationData.get(key);
        // Needs a stored start and a positive endTime; both maps are cleared for the key before
        // the threshold check.
        if (beginTime != null && endTime > 0) {
            long time = endTime - beginTime;
            timeData.remove(key);
            durationData.remove(key);
            // user_use_time counts only the final span and drops earlier paused totals; other keys
            // add them, e.g. total 4500 plus a final 2000 reports 6500.
            if (!key.equals("user_use_time") && duration != null) {
                time += duration;
            }
            // Spans of 500 ms or less are not reported, but the maps were already cleared, so the
            // key restarts from zero.
            if (time > 500) { //500毫秒以下的不统计
                HashMap<String, Object> data = new HashMap<>();
                data.put("duration", time);
                mLSEventReportManager.addReportEvent(key, data);
            }
        } else {
            // In this branch user_use_time reports nothing and keeps its stored start and total.
            if (key.equals("user_use_time")) {
                return;
            }
            if (duration != null) {
                // A total of 500 or less is neither reported nor removed, so it carries over to
                // the next end call for that key.
                if (duration > 500) {
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("duration", duration);
                    durationData.remove(key);
                    mLSEventReportManager.addReportEvent(key, data);
                }
            }
        }
    }

    /**
     * 手动触发上传报表逻辑
     */
    public void uploadReport(int minutes) {
        // Passes minutes straight to the second sink.
        mLSEventReportManager.uploadReport(minutes);
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse response, LogicCallback logicCallback, String key, Intent intent) {
        // Only a successful registration-id request updates the saved id, so after a failure the
        // next reportRegistrationId call with the same id sends it again.
        super.processSuccessResponse(response, logicCallback, key, intent);
        if (response.getmRequest() instanceof ReportRegistrationIdRequest) {
            ReportRegistrationIdRequest mRequest = (ReportRegistrationIdRequest) response.getmRequest();
            // The key uses the user the request was sent for.
            PreferenceUtils.putString(buildRegistrationIdKey(mRequest.getLongValueForKey("userId")), mRequest.getRegistrationId());
        }
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback logicCallback, String key, Intent intent) {
        super.processFailResponse(response, logicCallback, key, intent);
        // Failures are only logged; the saved id stays as it was.
        if (response.getmRequest() instanceof ReportRegistrationIdRequest) {
            Logger.log(TAG, "processFailResponse ReportRegistrationIdRequest " + response.getErrorMsg());
        }
    }

    public static String buildRegistrationIdKey(long userId) {
        // Example: user 42 gives the key "42registrationId".
        return String.valueOf(userId) + REGISTRATION_ID;
    }

    public static void cleanRegistrationId(long user) {
        // Saving an empty string makes the next non-empty id differ from the saved value, so it is
        // reported again.
        PreferenceUtils.putString(buildRegistrationIdKey(user), "");
    }

    //与已保存的registrationId相同时不再上报
    public void reportRegistrationId(String registrationId) {
        // Empty or null ids are never sent or saved.
        if (TextUtils.isEmpty(registrationId)) {
            return;
        }
        long user = CalroviaApplication.getLoginUserId2();
        String dbRegistrationId = PreferenceUtils.getString(buildRegistrationIdKey(user), "");
        // An id equal to the one saved for this user is not sent again; with no saved entry the
        // empty default never matches here, because empty ids already returned.
        if (dbRegistrationId.equals(registrationId)) {
            Logger.d("jdoe ", "registrationId equals dbRegistrationId return " + registrationId);
            return;
        }
        // The request carries the user and app type; the saved copy is written only when
        // processSuccessResponse sees this request succeed.
        sendRequest(new ReportRegistrationIdRequest(user, AppConfig.getAppType(), registrationId));
    }

}
