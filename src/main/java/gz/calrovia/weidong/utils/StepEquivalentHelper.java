/*
 * Works out how many days in a row the user has met their sport goal and reports the count to a
 * listener on the main thread. loadStepEquivalent runs as a step manager database read task. It
 * checks today's step record against the goal type (steps, distance or calories) and saves today's
 * met or not-met state. It then either adjusts a cached streak from preferences or recounts it
 * from stored step states through countContinuousDays. A separate method picks a random tip string
 * for display.
 */
package gz.calrovia.weidong.utils;

import android.content.Context;

import com.calrovia.common.DateUtils2;
import com.calrovia.common.PreferenceUtil;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.device.manage.DistanceUtil;
import gz.calrovia.weidong.logic.step.database.module.StepRecord;
import gz.calrovia.weidong.logic.step.database.module.StepState;
import gz.calrovia.weidong.logic.step.manager.IntValueListener;
import gz.calrovia.weidong.ui.sort.StepStateComparator;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class StepEquivalentHelper {

    /**
     * 查询连续达标天数
     */
    public static void loadStepEquivalent(final IntValueListener listener) {
        LogicServices.getInstance().getStepManager().executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                StepRecord stepRecord = null;
                // No record for today yields a streak of 0 and skips saving today's state.
                stepRecord = LogicServices.getInstance().getStepManager().getStepEquivalentFromDb(new Date());
                if (stepRecord == null) {
                    ApplicationHolder.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStepValueReceived(0);
                        }
                    });
                    return;
                }
                int sportGoalDataSource = PreferenceUtils.getSportGoalType(CalroviaApplication.getLoginUserId2());
                boolean justCompleteStepsGoal = false;
                // Goal type 3 compares distance, any other value above 1 compares calories, and 0,
                // 1 or negative values compare steps.
                if (sportGoalDataSource > 0 && sportGoalDataSource != 1) {
                    if (sportGoalDataSource == 3) {
                        // The distance is compared with the goal as set, fractions included.
                        justCompleteStepsGoal = stepRecord.getDistance().floatValue() >= PreferenceUtils.getDistanceGoal(CalroviaApplication.getLoginUserId2());
                    } else {
                        justCompleteStepsGoal = stepRecord.getCalories().floatValue() >= PreferenceUtils.getCaloriesGoal(CalroviaApplication.getLoginUserId2());
                    }
                } else {
                    justCompleteStepsGoal = stepRecord.getStep().intValue() >= PreferenceUtils.getStepGoal(CalroviaApplication.getLoginUserId2());
                }
                saveStepState(justCompleteStepsGoal);


                // Reads the cached streak, the time it was cached and the previous met flag; -1
                // and 0 mark a missing streak and time.
                int stepContinuityDay = PreferenceUtil.getIntOrDefault(CalroviaApplication.getInstance(), LSConstant.stepComboKey, -1);
                Long stepTime = PreferenceUtil.getLongOrDefault(CalroviaApplication.getInstance(), LSConstant.stepTemptsKey, 0L);
                boolean previousStepState = PreferenceUtil.getBooleanOrDefault(CalroviaApplication.getInstance(), LSConstant.stepAchievedKey, false);
                // Both cached values must be present to use the cache; otherwise the streak is
                // recounted.
                if (stepTime != 0 && stepContinuityDay != -1) {
                    // Gives whole hours since the cache time, truncated; e.g. 5,400,000 ms elapsed
                    // gives 5400 s and then 1 hour.
                    int hoursDiff = (int) ((System.currentTimeMillis() - stepTime) / 1000) / 3600;
                    //间隔1小时后，重新查询当前中断天数。
                    if (hoursDiff >= 1) {
                        //重新更新中断天数
                        stepContinuityDay = countContinuousDays(DataService.getInstance().getStepStateDBManager().findActiveStates(CalroviaApplication.getLoginUserIdString()));
                    } else {
                        // Within the hour, the cached streak is only nudged when today's result
                        // flips: +1 when it is newly met, -1 when it was met and now is not.
                        if (justCompleteStepsGoal) {
                            if (!previousStepState) {
                                stepContinuityDay += 1;
                            }
                        } else {
                            if (previousStepState) {
                                stepContinuityDay -= 1;
                            }
                        }
                    }
                } else {
                    // With no cache the streak is counted from the step states in the database.
                    stepContinuityDay = countContinuousDays(DataService.getInstance().getStepStateDBManager().findActiveStates(CalroviaApplication.getLoginUserIdString()));
                }
                // Copied to a final local so the posted Runnable can capture it.
                final int finalStepContinuityDay = stepContinuityDay;
                ApplicationHolder.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStepValueReceived(finalStepContinuityDay);
                    }
                });
            }
        });
    }

    /**
     * 计算达标天数
     */
    public static int countContinuousDays(List<StepState> stepStateList) {
        // Sorts the list in place with StepStateComparator and removes entries dated in the
        // future, so the caller's list is changed. A streak is only counted if the first sorted
        // entry is 0 or 1 day from now. That entry adds 1 when met, then each next entry adds 1
        // while daysBetween from the one before is 1, stopping at the first other value. E.g.
        // three entries one day apart with the first met give 1 + 2 = 3.
        int continuousDays = 0;
        if (stepStateList != null && !stepStateList.isEmpty()) {
            Collections.sort(stepStateList, new StepStateComparator());
            for (int i = 0; i < stepStateList.size(); i++) {
                if (DateUtils2.parseMillis(stepStateList.get(i).getMeasurementTime()) > System.currentTimeMillis()) {
                    // i-- keeps the index on the element that slid into the removed slot.
                    stepStateList.remove(stepStateList.get(i));
                    i--;
                }
            }

            if (stepStateList.size() > 0) {
                //连续天数
                int sdiff = DateUtils2.daysBetween(stepStateList.get(0).getMeasurementTime_Date(), DateUtils2.secondsToDate(System.currentTimeMillis() / 1000));
                if (sdiff == 1 || sdiff == 0) {
                    if (stepStateList.get(0).getState() == 1) {
                        continuousDays += 1;
                    }
                    for (int i = 0; i < stepStateList.size(); i++) {
                        Date olderDay = stepStateList.get(i).getMeasurementTime_Date();
                        // Math.min keeps the last index in range; the last entry is compared with
                        // itself, gives 0 and ends the loop.
                        Date newDay = stepStateList.get(Math.min(stepStateList.size() - 1, i + 1)).getMeasurementTime_Date();
                        int dayDiff = DateUtils2.daysBetween(olderDay, newDay);
                        if (dayDiff == 1) {
                            continuousDays++;
                        } else {
                            break;
                        }
                    }
                }
            }
        }
        return continuousDays;
    }

    /**
     * 保存达标状态到本地库
     */
    private static void saveStepState(boolean isComplete) {
        // The key is the login user id followed by today's midnight time as formatted by
        // DateUtils2, so saves on the same day share one key.
        String currentDay = DateUtils2.formatDay(System.currentTimeMillis()) + " 00:00:00";
        String pkid;
        String measurementTime;
        if (currentDay != null) {
            measurementTime = DateUtils2.formatDateTime(currentDay);
            pkid = CalroviaApplication.getLoginUserId2() + measurementTime;
        } else {
            pkid = null;
            measurementTime = null;
        }

        if (pkid == null) {
            return;
        }

        // The state is 1 for met and 0 otherwise, stored with the current goal type and the value
        // from DistanceUtil.
        StepState stepState = new StepState(pkid, Long.valueOf(CalroviaApplication.getLoginUserId2()), isComplete ? 1 : 0, measurementTime,
                PreferenceUtils.getSportGoalType(CalroviaApplication.getLoginUserId2()),
                DistanceUtil.getDistance());

        LogicServices.getInstance().getStepManager().saveStepStateToDB(stepState);
    }

    public static String randomStepEquivalentTip(Context context) {
        if (context == null)
            return null;
        // Returns one of seven tip strings chosen uniformly at random, or null without a context.
        String[] tipArray = {context.getResources().getString(R.string.step_equivalent_tips_array_1),
                context.getResources().getString(R.string.step_equivalent_tips_array_2),
                context.getResources().getString(R.string.step_equivalent_tips_array_3),
                context.getResources().getString(R.string.step_equivalent_tips_array_4),
                context.getResources().getString(R.string.step_equivalent_tips_array_5),
                context.getResources().getString(R.string.step_equivalent_tips_array_6),
                context.getResources().getString(R.string.step_equivalent_tips_array_7)
        };
        if (tipArray.length == 0)
            return null;

        int index = 0;
        int maxIndex = tipArray.length;
        Random random = new Random();
        index = random.nextInt(maxIndex);
        if (index < 0 || index >= maxIndex)
            index = 0;
        return tipArray[index];
    }
}
