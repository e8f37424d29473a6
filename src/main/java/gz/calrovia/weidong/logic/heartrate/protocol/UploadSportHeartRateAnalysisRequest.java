/*
 * Turns a list of SportHeartRateAnalysis records into a JSON array under
 * sportHeartRateAnalysisList and also keeps the list itself, which callers can read back through
 * getSportHeartRateAnalyses. Gson serializes the list and skips the id, isUpload and
 * warningHeartrateFlag fields. org.json then parses that text into the JSONArray passed to
 * addValue.
 */
package gz.calrovia.weidong.logic.heartrate.protocol;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class UploadSportHeartRateAnalysisRequest extends BaseAppRequest
{
    private static final String TAG = "UploadSportHeartRateAnalysisRequest";
    private static final String PARAM_HEARTRATE_LIST = "sportHeartRateAnalysisList";
    /**
     * Holds the list as it was passed in. The payload was already built from a string snapshot, so
     * later changes to these objects appear here but not in the payload.
     */
    private List<SportHeartRateAnalysis> mSportHeartRateAnalyses;

    public UploadSportHeartRateAnalysisRequest(List<SportHeartRateAnalysis> heartRateList){
        addValue(PARAM_HEARTRATE_LIST, listToJSONArray(heartRateList));
        mSportHeartRateAnalyses = heartRateList;
    }

	public List<SportHeartRateAnalysis> getSportHeartRateAnalyses()
	{
		return mSportHeartRateAnalyses;
	}

	private JSONArray listToJSONArray(List<SportHeartRateAnalysis> heartRateList){
        // Any JSONException while parsing Gson's text is ignored and an empty array is returned,
        // so the request is still built.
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
                if (field.getName().equals("id")) {
                    return true;
                }

                if (field.getName().equals("isUpload")) {
                    return true;
                }
                
                // This request also drops warningHeartrateFlag, so that value is not part of the
                // payload, unlike in the plain heart rate upload requests.
                if(field.getName().equals("warningHeartrateFlag"))
                {
                	return true;
                }

                return false;
            }
        };
    }
}
