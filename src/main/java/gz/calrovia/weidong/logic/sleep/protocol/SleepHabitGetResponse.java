/*
 * Reads the "habit" object of the response field by field into a SleepHabit, which getSleepHabit
 * returns.
 */
package gz.calrovia.weidong.logic.sleep.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.sleep.database.module.SleepHabit;

import org.json.JSONObject;

public class SleepHabitGetResponse extends BaseBusinessLogicResponse {

    /**
     * Stays null when the body or its "habit" object is missing, so callers must check for null.
     */
    private SleepHabit mSleepHabit;

    @Override
    protected void parseJsonData(JSONObject jSONObject) throws ProtocolException {
        if (jSONObject != null) {
            JSONObject sleepHabit = jSONObject.optJSONObject("habit");
            if (sleepHabit != null) {
                // For a missing field, optLong and optInt return 0 and optString returns an empty
                // string. A partial habit object therefore still builds a SleepHabit.
                long id = sleepHabit.optLong("id");
                long ts = sleepHabit.optLong("ts");
                String sleepId = sleepHabit.optString("sleepId");
                long userId = sleepHabit.optLong("userId");
                long planSleepTime = sleepHabit.optLong("planSleepTime");
                long planAwakeningTime = sleepHabit.optLong("planAwakeningTime");
                long actualSleepTime = sleepHabit.optLong("actualSleepTime");
                long actualAwakeningTime = sleepHabit.optLong("actualAwakeningTime");
                int monitorDays = sleepHabit.optInt("monitorDays");
                int punctualSleepDays = sleepHabit.optInt("punctualSleepDays");
                int punctualAwakeningDays = sleepHabit.optInt("punctualAwakeningDays");

                // The constructor order differs from the read order: sleepId comes before ts, and
                // the last argument is the constant 1.
                mSleepHabit = new SleepHabit(id, sleepId, ts, userId, planSleepTime, planAwakeningTime, actualSleepTime, actualAwakeningTime, monitorDays, punctualSleepDays, punctualAwakeningDays, 1);


            }
        }

    }

    public SleepHabit getSleepHabit() {
        return mSleepHabit;
    }

}
