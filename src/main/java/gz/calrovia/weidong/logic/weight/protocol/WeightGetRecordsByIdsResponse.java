/*
 * Decodes a reply's weightList array into WeightRecord objects with Gson. When
 * AppConfig.dataCheckEnabled is set, it keeps only records passing checkDataValidity(true) and
 * logs an error if any were dropped. Otherwise it stores the decoded list unfiltered. No ids or
 * dates are rewritten here.
 */
package gz.calrovia.weidong.logic.weight.protocol;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.util.JsonUtils;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import gz.calrovia.weidong.utils.DebugLogger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class WeightGetRecordsByIdsResponse extends BaseBusinessLogicResponse {
    private List<WeightRecord> weightRecords;
    /**
     * Starting with an empty list means getWeightRecords returns a non-null list before parsing,
     * and the filtering branch reuses this instance.
     */
    public WeightGetRecordsByIdsResponse() {
        weightRecords = new ArrayList<>();
    }

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        JSONArray array = JsonUtils.getJSONArray(jsonData, "weightList");
        // Defaults to empty, so a missing weightList array gives zero records in either branch.
        List<WeightRecord> recordList = new ArrayList<>();
        if (array != null) {
            Gson gson = new Gson();
            String json = null;
            if (!(array instanceof JSONArray)) {
                json = array.toString();
            } else {
                json = NBSJSONArrayInstrumentation.toString(array);
            }
            // The TypeToken keeps the List<WeightRecord> element type, so Gson creates
            // WeightRecord objects.
            Type type = new TypeToken<List<WeightRecord>>() {
            }.getType();
            if (!(gson instanceof Gson)) {
                recordList = gson.fromJson(json, type);
            } else {
                recordList = NBSGsonInstrumentation.fromJson(gson, json, type);
            }

        }
        if (AppConfig.dataCheckEnabled) {
            // Clearing first drops the results of any earlier parse before the valid records are
            // added back.
            weightRecords.clear();
            for (WeightRecord record : recordList) {
                if (record.checkDataValidity(true)) {
                    weightRecords.add(record);
                }
            }
            // For example, 3 decoded and 2 valid records logs one error and keeps the 2.
            if (weightRecords.size() != recordList.size()) {
                Log.i("TIM", "===WeightGetRecordsByIdsResponse  parseJsonData  weightRecords 数据异常 ===");
                DebugLogger.printError("WeightGetRecordsByIdsResponse  parseJsonData  weightRecords 数据异常");
            }
        } else {
            // The field is replaced by the decoded list itself, so references taken earlier to the
            // old list no longer see updates.
            weightRecords = recordList;
        }
    }


    /**
     * Returns the live field list, not a copy.
     */
    public List<WeightRecord> getWeightRecords() {
        return weightRecords;
    }
}
