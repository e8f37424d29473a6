/*
 * Serializes a list of HeartRate records and stores it in the request payload under heartRateList.
 * Gson writes the list to a JSON string and leaves out the id and isUpload fields. org.json then
 * parses that string back into the JSONArray that addValue stores.
 */
package gz.calrovia.weidong.logic.heartrate.protocol;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRate;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class UploadHeartRateRequest extends BaseAppRequest
{
    private static final String TAG = "UploadHeartRateRequest";
    private static final String PARAM_HEARTRATE = "heartRateList";

    public UploadHeartRateRequest(List<HeartRate> heartRateList){
        addValue(PARAM_HEARTRATE, listToJSONArray(heartRateList));
    }

    /**
     * If org.json cannot parse Gson's output, the exception is ignored and an empty array is
     * returned instead, so the constructor still completes.
     */
    private JSONArray listToJSONArray(List<HeartRate> heartRateList){
        String jsonString = new GsonBuilder().setExclusionStrategies(getExclusionStrategy()).create().toJson(heartRateList);
        try {
            return new JSONArray(jsonString);
        } catch (JSONException e) {
        }
        return new JSONArray();
    }

    private ExclusionStrategy getExclusionStrategy(){
        return new ExclusionStrategy() {
            public boolean shouldSkipClass(Class clazz) {
                return false;
            }
            public boolean shouldSkipField(FieldAttributes field) {
                // Fields are matched by name alone, so a field named id or isUpload is dropped
                // from any class reached while serializing, not just from HeartRate.
                if (field.getName().equals("id")) {
                    return true;
                }

                if (field.getName().equals("isUpload")) {
                    return true;
                }

                return false;
            }
        };
    }
}
