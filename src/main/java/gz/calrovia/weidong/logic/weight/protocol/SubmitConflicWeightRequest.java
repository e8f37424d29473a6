/*
 * Builds a method-1 request that carries weight records as a JSONArray under the records key,
 * built from either one record or a list. Each constructor copies its input into a fresh list,
 * serializes that list with Gson and parses the text back into a JSONArray.
 */
package gz.calrovia.weidong.logic.weight.protocol;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

 @NBSInstrumented
public class SubmitConflicWeightRequest extends BaseAppRequest {
    private String RECORD_LIST="records";

    public SubmitConflicWeightRequest(WeightRecord weightRecord) {
        setmMethod(1);
        Gson gson=new Gson();
        List<WeightRecord> recordList=new ArrayList<>();
        // A null record leaves the list empty, so an empty JSON array is still sent under records.
        if (weightRecord!=null){
            recordList.add(weightRecord);
        }
        try {
            String jsonStr= !(gson instanceof Gson) ? gson.toJson(recordList) : NBSGsonInstrumentation.toJson(gson, recordList);
            // Any exception from parsing or adding is swallowed, which leaves the request without
            // a records entry.
            addValue(RECORD_LIST,new JSONArray(jsonStr));
        } catch ( Exception e) {
        }
    }
    public SubmitConflicWeightRequest(List<WeightRecord> recordList) {
        setmMethod(1);
        Gson gson=new Gson();
        List<WeightRecord> uploadList=new ArrayList<>();//用于上传的集合
        // Null and empty input both give an empty upload list, and the caller's list itself is
        // never serialized.
        if (recordList!=null&&!recordList.isEmpty()){
            uploadList.addAll(recordList);
        }
        try {
            String jsonStr= !(gson instanceof Gson) ? gson.toJson(uploadList) : NBSGsonInstrumentation.toJson(gson, uploadList);
            addValue(RECORD_LIST,new JSONArray(jsonStr));
        } catch ( Exception e) {
        }
    }
}
