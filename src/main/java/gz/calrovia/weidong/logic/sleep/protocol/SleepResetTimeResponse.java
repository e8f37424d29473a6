/*
 * Decodes the "analysisResultRecord" object into a SleepAnalysisResult with Gson. When the
 * originating request is a SleepResetTimeRequest carrying a result, the new result takes that
 * result's id.
 */
package gz.calrovia.weidong.logic.sleep.protocol;

import android.util.Log;

import com.google.gson.Gson;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import gz.calrovia.weidong.logic.sleep.database.module.SleepAnalysisResult;

import org.json.JSONObject;

@NBSInstrumented
public class SleepResetTimeResponse extends BaseBusinessLogicResponse {
    /**
     * Null when the body or its "analysisResultRecord" object is missing.
     */
    private SleepAnalysisResult mAnalysisResult;
    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        if(jsonObject != null){
            JSONObject object = jsonObject.optJSONObject("analysisResultRecord");
            if(object != null){
                Gson gson = new Gson();
                mAnalysisResult = gson.fromJson(String.valueOf(object), SleepAnalysisResult.class);

                Log.i("ABEN","SleepResetTimeResponse parseJsonData mAnalysisResult = "+mAnalysisResult);
                if(mAnalysisResult != null){
                    // getmRequest links back to the request that produced this response. If that
                    // request has no result set, the id decoded from the JSON is kept.
                    if(this.getmRequest() instanceof SleepResetTimeRequest){
                        SleepAnalysisResult analysisResult = ((SleepResetTimeRequest)this.getmRequest()).getAnalysisResult();
                        if(analysisResult != null){
                            mAnalysisResult.setId(analysisResult.getId());
                        }
                        Log.i("ABEN","SleepResetTimeResponse parseJsonData mAnalysisResult2 = "+mAnalysisResult);
                    }
                }
            }
        }
    }

    public SleepAnalysisResult getAnalysisResult() {
        return mAnalysisResult;
    }
}
