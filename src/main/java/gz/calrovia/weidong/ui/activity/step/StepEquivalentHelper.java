/*
 * Static helpers for step records. They classify a record by its device id and work out the
 * logged-in user's step length from the stored length mode, using weight data when needed. They
 * also copy records field by field between StepRecord and StepRecordCache, and open the
 * equivalent-step help dialog. Step-length preferences are read by the logged-in user's id.
 */
package gz.calrovia.weidong.ui.activity.step;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.weightmanager.database.module.WeightRecord;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.WeightHelper;
import gz.calrovia.weidong.logic.step.database.module.StepRecord;
import gz.calrovia.weidong.logic.step.database.module.StepRecordCache;
import gz.calrovia.weidong.logic.step.manager.MobileStepSwitchListener;
import gz.calrovia.weidong.logic.webview.handler.entity.JsTipsData;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.EventReportUtils;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.WebUrls;

import java.util.ArrayList;
import java.util.List;

public class StepEquivalentHelper {

    private static int lastValue;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());


    /**
     * Returns -1 for a null record or an empty id. Otherwise it upper-cases the id and returns 3
     * if it contains "ES_", 2 if it contains "M_", and 1 for any other id. "ES_" is checked first,
     * so "es_m_1" becomes "ES_M_1" and gives 3, and "abc" gives 1.
     */
    public static int getDeviceType(StepRecord step) {
        if (step == null) {
            return -1;
        }
        String deviceId = step.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            return -1;
        }
        deviceId = deviceId.toUpperCase();

        if (deviceId.contains("ES_")) {
            return 3;
        } else if (deviceId.contains("M_")) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Like the next two checks, this is false for a null record or an empty device id, because
     * those give -1.
     */
    public static boolean isMDevice(StepRecord step) {

        return getDeviceType(step) == 2;

    }

    public static boolean isEsDevice(StepRecord step) {
        return getDeviceType(step) == 3;
    }

    public static boolean isDefaultDevice(StepRecord step) {
        return getDeviceType(step) == 1;
    }

    public static float getStepLength() {
        long uid = CalroviaApplication.getLoginUserId2();
        int searchScope = PreferenceUtils.getStepLengthMode(uid);
        double stepLength;
        // A mode of 1 or less uses the default length, 3 uses the measured length, and any other
        // value (such as 2) uses the weighted length.
        if (searchScope <= 0 || searchScope == 1) {
            stepLength = PreferenceUtils.getDefaultStepLength(uid);
        } else {
            if (searchScope == 3) {
                double step72Length = PreferenceUtils.getMeasuredStepLength(uid) * 1000;
                int stepLengthInt;
                // Scales the measured value by 1000, divides by 0.75, then rounds to the nearest
                // 1000 through integer division. A measured 0.6 gives 600 / 0.75 = 800, plus 500
                // is 1300, and 1300 / 1000 * 1000 = 1000.
                stepLengthInt = (int) Math.floor(step72Length / 0.75 + 500) / 1000 * 1000;
                stepLength = stepLengthInt;
            } else {
                stepLength = PreferenceUtils.getWeightedStepLength(uid);
                double weight = 0;
                // Weight comes from the latest weight record if it has a value, and otherwise from
                // the logged-in user's profile.
                WeightRecord weightRecord = WeightHelper.getLatestWeightRecord();

                if (weightRecord != null && weightRecord.getWeight() != null) {
                    weight = weightRecord.getWeight();
                } else {
                    User user = CalroviaApplication.getLoginUser2();
                    if (user != null) {
                        weight = user.getWeight();
                    }
                }
                // Rounds stepLength * 2000 / weight to the nearest 1000. A weighted length of 30
                // and a weight of 60 give 1000 + 500 = 1500, which becomes 1000. With no positive
                // weight, the stored weighted length is returned unrounded.
                if (weight > 0) {
                    int stepLengthInt = (int) Math.floor(stepLength * 2000 / weight + 500)
                            / 1000 * 1000;
                    stepLength = stepLengthInt;
                }
            }
        }

        return (float) stepLength;
    }

    /**
     * Returns null for null input. The end time is filled from the measurement time, not from the
     * record's own end time.
     */
    public static StepRecordCache toCache(StepRecord step){
        if(step == null){
            return null;
        }
        StepRecordCache stepRecordCache = new StepRecordCache();
        stepRecordCache.setId(step.getId());
        stepRecordCache.setUserId(step.getUserId());
        stepRecordCache.setDeviceId(step.getDeviceId());
        stepRecordCache.setMeasurementTime(step.getMeasurementTime());
        stepRecordCache.setEndTime(step.getMeasurementTime());
        stepRecordCache.setAvgStep(step.getAvgStep());
        stepRecordCache.setStep(step.getStep());
        stepRecordCache.setCalories(step.getCalories());
        stepRecordCache.setDistance(step.getDistance());
        stepRecordCache.setCreated(step.getCreated());
        stepRecordCache.setDataSource(step.getDataSource());
        stepRecordCache.setIsUpload(step.getIsUpload());
        stepRecordCache.setActive(step.getActive());
        stepRecordCache.setUpdated(step.getUpdated());
        stepRecordCache.setServerStepId(step.getServerStepId());
        stepRecordCache.setDayMeasurementTime(step.getDayMeasurementTime());
        stepRecordCache.setType(step.getType());
        stepRecordCache.setPriority(step.getPriority());
        return stepRecordCache;
    }

    /**
     * Inverse of toCache, with the same null handling and the end time again taken from the
     * measurement time.
     */
    public static StepRecord toRecord(StepRecordCache stepRecordCache){
        if(stepRecordCache == null){
            return null;
        }
        StepRecord stepRecord = new StepRecord();
        stepRecord.setId(stepRecordCache.getId());
        stepRecord.setUserId(stepRecordCache.getUserId());
        stepRecord.setDeviceId(stepRecordCache.getDeviceId());
        stepRecord.setMeasurementTime(stepRecordCache.getMeasurementTime());
        stepRecord.setEndTime(stepRecordCache.getMeasurementTime());
        stepRecord.setAvgStep(stepRecordCache.getAvgStep());
        stepRecord.setStep(stepRecordCache.getStep());
        stepRecord.setCalories(stepRecordCache.getCalories());
        stepRecord.setDistance(stepRecordCache.getDistance());
        stepRecord.setCreated(stepRecordCache.getCreated());
        stepRecord.setDataSource(stepRecordCache.getDataSource());
        stepRecord.setIsUpload(stepRecordCache.getIsUpload());
        stepRecord.setActive(stepRecordCache.getActive());
        stepRecord.setUpdated(stepRecordCache.getUpdated());
        stepRecord.setServerStepId(stepRecordCache.getServerStepId());
        stepRecord.setDayMeasurementTime(stepRecordCache.getDayMeasurementTime());
        stepRecord.setType(stepRecordCache.getType());
        stepRecord.setPriority(stepRecordCache.getPriority());
        return stepRecord;
    }

    /**
     * Keeps the order of the input. A null list gives null, and each null element becomes a null
     * entry.
     */
    public static List<StepRecord> toRecordList(List<StepRecordCache> stepRecordCacheList){
        if(stepRecordCacheList == null){
            return null;
        }
        List<StepRecord> stepRecordList = new ArrayList<>();
        for(StepRecordCache stepCache : stepRecordCacheList){
            StepRecord stepRecord = toRecord(stepCache);
            stepRecordList.add(stepRecord);
        }
        return stepRecordList;
    }

    /**
     * Same as the two-argument form with no listener, so the caller is not told when the switch is
     * set.
     */
    public static void showHelp(Activity context) {
        showHelp(context, null);
    }

    public static void showHelp(Activity context, MobileStepSwitchListener listener) {

        if (context == null) {
            return;
        }

        // The event is reported before the decor-view check, so it is sent even when no dialog
        // opens.
        EventReportUtils.reportEvent("eqstep_help_click");  //上报相关数据

        final View rootView = context.getWindow().getDecorView();
        if (rootView == null) {
            return;
        }

        // Only the content URL is set, so the dialog closes on the default flag unless JsTipsData
        // supplies a non-empty close token.
        JsTipsData tipsData = new JsTipsData();
        tipsData.setContentUrl(WebUrls.stepExplainUrl);

        EquivalentStepDialog stepEquivalentDialog = new EquivalentStepDialog(context, tipsData);
        // The activity's whole decor view is drawn blurred behind the dialog.
        stepEquivalentDialog.blurBackground(rootView);
        stepEquivalentDialog.setListener(listener);
        DialogHelper.showDialog(stepEquivalentDialog);
    }
}
