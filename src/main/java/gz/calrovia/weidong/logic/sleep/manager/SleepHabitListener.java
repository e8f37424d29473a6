/*
 * Result of fetching sleep habits: success delivers a SleepHabit, failure the error code and
 * message.
 */
package gz.calrovia.weidong.logic.sleep.manager;

import com.calrovia.commonlogic.logicmanager.RequestDelegate;

import gz.calrovia.weidong.logic.sleep.database.module.SleepHabit;

public interface SleepHabitListener extends RequestDelegate {
    void onGetSleepHabit(SleepHabit sleepHabit);

    void onGetSleepHabitFailed(int errorCode, String msg);
}
