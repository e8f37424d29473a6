/*
 * Builds a request reporting sleep states: each SleepStateModule is copied into a SleepStateList
 * whose analysis time is a long, and the list is serialised with Gson and added as a JSON array
 * under "sleepStateList". The original module list is kept separately and exposed through the
 * getter and setter.
 */
package gz.calrovia.weidong.logic.sleep.protocol;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;
import com.calrovia.component.sleep.database.module.SleepStateList;
import gz.calrovia.weidong.logic.sleep.database.module.SleepStateModule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

@NBSInstrumented
public class SleepStateFedBackRequest extends BaseAppRequest{
    private final static String PARAM_sleep_State_List = "sleepStateList";
    private List<SleepStateModule> mSleepStateModuleList;
    
    public SleepStateFedBackRequest(List<SleepStateModule> sleepStateModuleList) {
        setmMethod(1);
        mSleepStateModuleList = sleepStateModuleList;
        Long time;
        List<SleepStateList> mlist = new ArrayList<SleepStateList>();
        for (int i = 0; i < sleepStateModuleList.size(); i++) {
            String analysisTimeStr = sleepStateModuleList.get(i).getAnalysisTime();
            // Reset on each pass so a value parsed for an earlier entry cannot carry over. Entries
            // whose analysisTime is null or not a whole number, such as "12.5", are left out of
            // the request.
            time = null;
            if (analysisTimeStr != null) {
                try {
                    time = Long.parseLong(analysisTimeStr);
                } catch (Exception ex) {
                }
                if (time != null) {
                    mlist.add(new SleepStateList(sleepStateModuleList.get(i).getSleepId(),
                            sleepStateModuleList.get(i).getUserId(), sleepStateModuleList.get(i).getState(), time));
                }

            }
        }
        // If the serialised text is not a valid array, the exception is swallowed and no
        // "sleepStateList" value is added.
        try {
            Gson gson = new Gson();
            String jsonString = !(gson instanceof Gson) ? gson.toJson(mlist) : NBSGsonInstrumentation.toJson(gson, mlist);
            addValue(PARAM_sleep_State_List, new JSONArray(jsonString));

        } catch (JSONException e) {
        }
    }

    public List<SleepStateModule> getSleepStateModuleList() {
        return mSleepStateModuleList;
    }

    /**
     * Replaces only the stored list; the request value built in the constructor stays as it was.
     */
    public void setSleepStateModuleList(List<SleepStateModule> sleepStateModuleList) {
        this.mSleepStateModuleList = sleepStateModuleList;
    }
}
