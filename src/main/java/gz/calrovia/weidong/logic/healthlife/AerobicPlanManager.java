/*
 * Loads the current aerobic plan stage and its heart records off the main thread and hands them to
 * an AerobicPlanView on the main thread. getAerobicPlan reads the current exercise program record,
 * then asks for heart records over the stage's date range. Each result reaches the view through
 * mainHandler. The click handlers open other screens and mark that the data may have changed, so
 * the next onResume reloads once.
 */
package gz.calrovia.weidong.logic.healthlife;

import android.os.Handler;
import android.os.Looper;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;

import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.exerciseprogram.callback.HeartRecordListCallback;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.ExerciseProgramRecord;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.ProgramHeartRecord;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.StageRecord;
import gz.calrovia.weidong.ui.activity.healthlife.AerobicPlanView;
import gz.calrovia.weidong.utils.TimeUtils;

import java.util.List;

public class AerobicPlanManager extends BaseAppLogicManager {

    /**
     * Bound to the main looper, so view calls made from the database task or the heart record
     * callback run on the UI thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    AerobicPlanView aerobicPlanView;

    public AerobicPlanManager(AerobicPlanView aerobicPlanView) {
        this.aerobicPlanView = aerobicPlanView;
    }

    public void getAerobicPlan() {
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                ExerciseProgramRecord exerciseProgramRecord = LogicServices.getInstance()
                        .getExerciseProgramManager().getCurrentExerciseProgramRecord(1);
                // A missing record and a missing current stage both end in showAerobicPlan(null,
                // null), with no heart record lookup.
                if (exerciseProgramRecord == null || exerciseProgramRecord.getCurrentStageRecord() == null) {
                    if (aerobicPlanView != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                aerobicPlanView.showAerobicPlan(null, null);
                            }
                        });
                    }
                } else {
                    // Final so the anonymous callback can capture it and pass the same stage along
                    // with the records.
                    final StageRecord stageRecord = exerciseProgramRecord.getCurrentStageRecord();
                    // Heart records are looked up for this program over the stage's start and end
                    // dates, both read from their compact date values.
                    LogicServices.getInstance().getExerciseProgramManager().
                            getLocalHeartrateListByTime(exerciseProgramRecord.getId(), TimeUtils.parseCompactDate(stageRecord.getStartDate()),
                                    TimeUtils.parseCompactDate(stageRecord.getEndDate()), new HeartRecordListCallback() {
                                        @Override
                                        public void onHeartRecordsLoaded(final List<ProgramHeartRecord> pProgramHeartRecords) {
                                            if (aerobicPlanView != null) {
                                                mainHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        aerobicPlanView.showAerobicPlan(stageRecord, pProgramHeartRecords);
                                                    }
                                                });
                                            }
                                        }
                                    });
                }
            }
        });
    }

    /**
     * Set when a click opens another screen. onResume reloads and clears it, so returning from
     * that screen refreshes once.
     */
    private boolean click = false;

    public void onNoRecordClick() {
        if (aerobicPlanView != null) {
            click = true;
            aerobicPlanView.openJoinPlan();
        }
    }

    public void onHaveRecordClick() {
        if (aerobicPlanView != null) {
            click = true;
            aerobicPlanView.openJumpAction();
        }
    }

    public void onResume() {
        if (click) {
            // For example, onHaveRecordClick sets click and the view opens its jump action. On
            // return, onResume reloads once, and a later onResume with no click does nothing.
            getAerobicPlan();
            click = false;
        }
    }
}
