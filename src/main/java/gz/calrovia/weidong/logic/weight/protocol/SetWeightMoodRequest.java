/*
 * Builds a method-1 request that uploads mood records. The list is serialized with Gson, parsed
 * back into a JSONArray and added under the moodList key.
 */
package gz.calrovia.weidong.logic.weight.protocol;

import android.util.Log;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;
import gz.calrovia.weidong.logic.weight.database.module.WeightMoodRecord;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

@NBSInstrumented
public class SetWeightMoodRequest  extends BaseAppRequest {
    private String MOODLIST="moodList";
    public SetWeightMoodRequest(List<WeightMoodRecord> recordList) {
        setmMethod(1);
        try {
            Log.i("cjl", "SetWeightMoodRequest: moodList = "+recordList);

            Gson gson = new Gson();
            // The check is true for a freshly created Gson, so the instrumented toJson helper does
            // the serialization.
            String json = !(gson instanceof Gson) ? gson.toJson(recordList) : NBSGsonInstrumentation.toJson(gson, recordList);
            JSONArray moodArray = new JSONArray(json);
            addValue(MOODLIST,moodArray);

            Log.i("cjl", "SetWeightMoodRequest: array = "+moodArray);

        } catch (JSONException e) {
            // If the text cannot be parsed, only the stack trace is printed and the request
            // carries no moodList entry.
            e.printStackTrace();
        }

    }
}
