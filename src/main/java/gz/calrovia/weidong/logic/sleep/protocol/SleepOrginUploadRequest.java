/*
 * Builds the upload of raw sleep records under "sleepOriginRecords". It keeps the source list so
 * callers can read it back from the request.
 */
package gz.calrovia.weidong.logic.sleep.protocol;

import com.google.gson.Gson;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;
import gz.calrovia.weidong.logic.sleep.database.module.SleepOrigin;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SleepOrginUploadRequest extends BaseAppRequest {
    private static final String PARAM_sleepOriginRecords = "sleepOriginRecords";

    private List<SleepOrigin> mSleepOriginList;

    public SleepOrginUploadRequest(List<SleepOrigin> sleepOrigins) {
        super();
        setmMethod(1);
        // Stores the given list reference itself, not a copy.
        mSleepOriginList = sleepOrigins;
        addValue(PARAM_sleepOriginRecords, listToJSONSArray(sleepOrigins));
    }

    /**
     * Serialises the list with Gson and reparses it into a JSONArray. On a JSONException the trace
     * is printed and an empty array is returned, so the key is always added.
     */
    private JSONArray listToJSONSArray(List<SleepOrigin> mSleepStepOriginList2) {
        JSONArray arry = new JSONArray();
        try {
            Gson gson = new Gson();
            String jsonString = gson.toJson(mSleepStepOriginList2);
            arry = new JSONArray(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arry;
    }

    public List<SleepOrigin> getSleepOriginList() {
        return mSleepOriginList;
    }
}
