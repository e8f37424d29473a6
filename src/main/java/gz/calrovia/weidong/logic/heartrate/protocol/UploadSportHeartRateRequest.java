/*
 * Serializes a list of SportHeartRate records and stores it in the payload under
 * sportHeartRateList. Gson writes the list to text and omits the id and isUpload fields. org.json
 * then parses that text into the JSONArray handed to addValue.
 */
package gz.calrovia.weidong.logic.heartrate.protocol;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRate;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class UploadSportHeartRateRequest extends BaseAppRequest
{
    private static final String TAG = "UploadSportHeartRateRequest";
    private static final String PARAM_HEARTRATE = "sportHeartRateList";

    public UploadSportHeartRateRequest(List<SportHeartRate> heartRateList){
        addValue(PARAM_HEARTRATE, listToJSONArray(heartRateList));
    }

    private JSONArray listToJSONArray(List<SportHeartRate> heartRateList){
        // When org.json rejects Gson's output, the exception is ignored and an empty JSONArray is
        // returned, so construction always finishes.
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
                // Matching is by field name only, so id and isUpload are left out in every class
                // Gson walks through, nested ones included.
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
