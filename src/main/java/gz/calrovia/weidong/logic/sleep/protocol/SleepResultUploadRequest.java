/*
 * Builds an upload request carrying a list of sleep analysis results, serialised with Gson into a
 * JSON array under the "analysisResultRecords" key, the same key SleepResultGetResponse reads
 * back.
 */
package gz.calrovia.weidong.logic.sleep.protocol;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;
import gz.calrovia.weidong.logic.sleep.database.module.SleepAnalysisResult;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * @类名：SleepResultUploadRequest
 * @描述：上传睡眠分析结果请求参数
 */
@NBSInstrumented
public class SleepResultUploadRequest extends BaseAppRequest {
    private final static String PARAM_sleepOriginRecords = "analysisResultRecords";

    public SleepResultUploadRequest(List<SleepAnalysisResult> sleepAnalysisResult){
        setmMethod(1);
        addValue(PARAM_sleepOriginRecords,listToJSONSArry(sleepAnalysisResult));
    }

    /**
     * If the Gson output cannot be read as a JSON array, the exception is printed and an empty
     * array is sent instead, so the request is still built.
     */
    private JSONArray listToJSONSArry(List<SleepAnalysisResult> list) {
        JSONArray jsonArray;
        Gson gson = new Gson();
        try {
            String jsonString = !(gson instanceof Gson) ? gson.toJson(list) : NBSGsonInstrumentation.toJson(gson, list);
            jsonArray = NBSJSONArrayInstrumentation.init(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonArray = new JSONArray();
        }
        return jsonArray;
    }
}
