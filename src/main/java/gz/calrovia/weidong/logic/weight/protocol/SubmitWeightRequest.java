/*
 * Builds a method-1 upload of a user's weight records. The user id goes in as a long parameter.
 * The records, from one record or a list, are serialized with Gson and added as a JSONArray under
 * recordList.
 */
package gz.calrovia.weidong.logic.weight.protocol;

import android.util.Log;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Description:用户体重记录上传
 */

@NBSInstrumented
public class SubmitWeightRequest extends BaseAppRequest {
    private String USER_ID="userId";
    private String CLIENT_ID="clientId";
    private String RECORD_LIST="recordList";

    public SubmitWeightRequest(long userId, String clientId, WeightRecord weightRecord) {
        setmMethod(1);
        // Unlike GetBrandLogoRequest, the user id is added even when it is 0.
        addLongValue(USER_ID,userId);
        Gson gson=new Gson();
        List<WeightRecord> recordList=new ArrayList<>();
        // A null record gives an empty list, which still serializes to an empty array.
        if (weightRecord!=null){
            recordList.add(weightRecord);
        }
        String jsonStr;
        // Serialization sits outside the try block, so a Gson failure propagates out of the
        // constructor, while a JSON parse failure below is only logged.
        if (!(gson instanceof Gson)) {
            jsonStr = gson.toJson(recordList);
        } else {
            jsonStr = NBSGsonInstrumentation.toJson(gson, recordList);
        }
        Log.i("TIM", "===SubmitWeightRequest  SubmitWeightRequest  jsonStr ===" + jsonStr);
        try {
            addValue(RECORD_LIST,new JSONArray(jsonStr));
        } catch ( Exception e) {
            Log.i("TIM", "===SubmitWeightRequest  SubmitWeightRequest   ===" +e.getMessage());
        }
    }
    public SubmitWeightRequest(long userId, String clientId, List<WeightRecord> recordList) {
        setmMethod(1);
        addLongValue(USER_ID,userId);
        Gson gson=new Gson();
        List<WeightRecord> uploadList=new ArrayList<>();//用于上传的集合
        // Null or empty input leaves uploadList empty, so recordList is sent as an empty array.
        if (recordList!=null&&!recordList.isEmpty()){
            uploadList.addAll(recordList);
        }
        String jsonStr= !(gson instanceof Gson) ? gson.toJson(uploadList) : NBSGsonInstrumentation.toJson(gson, uploadList);
        try {
            // Unlike the single-record constructor, a failure here is swallowed without any log
            // output.
            addValue(RECORD_LIST,new JSONArray(jsonStr));
        } catch ( Exception e) {
        }
    }
}
