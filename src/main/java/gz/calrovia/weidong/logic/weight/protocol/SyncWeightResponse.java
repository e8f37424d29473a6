/*
 * Parses a weight sync reply made of three arrays: weightList, moodList and colourBarList become
 * weight, mood and target records, alongside the ts and firstTs values. Each array is turned back
 * into text and decoded by Gson into a typed list. Records missing an id get a generated one, and
 * the weight records' epoch-millisecond date fields are reformatted into the default pattern. When
 * AppConfig.dataCheckEnabled is set, only records passing checkDataValidity(true) are kept and any
 * drop is logged as an error; otherwise the decoded lists are stored as they are.
 */
package gz.calrovia.weidong.logic.weight.protocol;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.util.DateUtils;
import com.calrovia.util.IdUtils;
import com.calrovia.util.JsonUtils;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import gz.calrovia.weidong.logic.weight.database.module.WeightMoodRecord;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import com.calrovia.component.weightmanager.database.module.WeightTargetRecord;
import gz.calrovia.weidong.utils.DebugLogger;
import gz.calrovia.weidong.utils.SyncStateHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class SyncWeightResponse extends BaseBusinessLogicResponse {
    private List<WeightRecord> list;
    private List<WeightTargetRecord> weightTargetRecordList;
    private List<WeightMoodRecord> weightMoodRecordList;

    private long ts;
    /**
     * Starts at -1, but every parse overwrites it with whatever JsonUtils.getLong returns for
     * firstTs.
     */
    private long firstTs = -1;

    public long getTs() {
        return ts;
    }

    public long getFirstTs() {
        return firstTs;
    }

    /**
     * The lists start empty so the getters return non-null lists before any parse, and the
     * data-check branch refills these same instances.
     */
    public SyncWeightResponse() {
        list = new ArrayList<>();
        weightTargetRecordList = new ArrayList<>();
        weightMoodRecordList = new ArrayList<>();
    }

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        // These default to empty, so an absent array yields no records in both branches below.
        List<WeightRecord> weightList = new ArrayList<>();
        List<WeightTargetRecord> targetList = new ArrayList<>();
        List<WeightMoodRecord> moodList = new ArrayList<>();

        ts = JsonUtils.getLong(jsonData, "ts");

        firstTs = JsonUtils.getLong(jsonData, "firstTs");
        // The -1 guard stops two equal -1 values from clearing the flag. For example, ts 1700 and
        // firstTs 1700 clear it, while ts 1700 and firstTs 1200 leave it set.
        if (ts != -1 && ts == firstTs) {
            //如果是首次同步数据
            SyncStateHelper.setFirstSync(false);
        }

        JSONArray array = JsonUtils.getJSONArray(jsonData, "weightList");
        if (array != null) {
            Gson gson = new Gson();
            String jsonStr = null;
            if (!(array instanceof JSONArray)) {
                jsonStr = array.toString();
            } else {
                jsonStr = NBSJSONArrayInstrumentation.toString(array);
            }
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // WeightRecord objects rather than plain maps.
            Type type = new TypeToken<List<WeightRecord>>() {
            }.getType();
            if (!(gson instanceof Gson)) {
                weightList = gson.fromJson(jsonStr, type);
            } else {
                weightList = NBSGsonInstrumentation.fromJson(gson, jsonStr, type);
            }

            if (weightList != null) {
                for (WeightRecord record : weightList) {
                    // Filling missing ids here means every decoded weight record has an id before
                    // it is validated or stored.
                    if (TextUtils.isEmpty(record.getId())) {
                        record.setId(IdUtils.generateId());//没有id时生成一个
                    }
                    if (!TextUtils.isEmpty(record.getMeasurementDate())) {
                        // The field is read as epoch milliseconds in text form; for example, "0"
                        // becomes the epoch instant formatted in the default pattern. Non-numeric
                        // text makes Long.parseLong throw NumberFormatException out of
                        // parseJsonData.
                        record.setMeasurementDate(DateUtils.formatDate(DateUtils.getDefaultPattern(), new Date(Long.parseLong(record.getMeasurementDate()))));
                    }
                    if (!TextUtils.isEmpty(record.getCreated())) {
                        // created goes through the same millisecond-to-pattern conversion as the
                        // measurement date.
                        record.setCreated(DateUtils.formatDate(DateUtils.getDefaultPattern(), new Date(Long.parseLong(record.getCreated()))));
                        Log.i("cjl", "parseJsonData: " + record.getCreated());
                    }
                }
            }
        }

        array = JsonUtils.getJSONArray(jsonData, "moodList");
        if (array != null) {
            Gson gson = new Gson();
            String jsonStr = null;
            if (!(array instanceof JSONArray)) {
                jsonStr = array.toString();
            } else {
                jsonStr = NBSJSONArrayInstrumentation.toString(array);
            }
            Type type = new TypeToken<List<WeightMoodRecord>>() {
            }.getType();
            if (!(gson instanceof Gson)) {
                moodList = gson.fromJson(jsonStr, type);
            } else {
                moodList = NBSGsonInstrumentation.fromJson(gson, jsonStr, type);
            }

            if (moodList != null) {
                for (WeightMoodRecord record : moodList) {
                    // Mood and target records only get ids filled in; their dates are left as
                    // received.
                    if (TextUtils.isEmpty(record.getWeightId())) {
                        record.setWeightId(IdUtils.generateId());//没有id时生成一个
                    }
                }
            }
        }
        array = JsonUtils.getJSONArray(jsonData, "colourBarList");
        if (array != null) {
            Gson gson = new Gson();
            String jsonStr = null;
            if (!(array instanceof JSONArray)) {
                jsonStr = array.toString();
            } else {
                jsonStr = NBSJSONArrayInstrumentation.toString(array);
            }
            Type type = new TypeToken<List<WeightTargetRecord>>() {
            }.getType();
            if (!(gson instanceof Gson)) {
                targetList = gson.fromJson(jsonStr, type);
            } else {
                targetList = NBSGsonInstrumentation.fromJson(gson, jsonStr, type);
            }
            if (targetList != null) {
                for (WeightTargetRecord record : targetList) {
                    if (TextUtils.isEmpty(record.getWeightId())) {
                        record.setWeightId(IdUtils.generateId());//没有id时生成一个
                    }
                }
            }
        }
        // With checking on, the field lists are cleared and refilled in place, so a list obtained
        // earlier from a getter shows the new filtered content.
        if (AppConfig.dataCheckEnabled) {
            list.clear();
            weightTargetRecordList.clear();
            weightMoodRecordList.clear();
            for (WeightRecord record : weightList) {
                if (record.checkDataValidity(true)) {
                    list.add(record);
                }
            }
            for (WeightTargetRecord record : targetList) {
                if (record.checkDataValidity(true)) {
                    weightTargetRecordList.add(record);
                }
            }
            for (WeightMoodRecord record : moodList) {
                if (record.checkDataValidity(true)) {
                    weightMoodRecordList.add(record);
                }
            }
            // A size gap means some records failed validation; for example, 5 decoded weights with
            // 4 kept logs the weight error once, and the 4 are kept.
            if (list.size() != weightList.size()) {
                Log.i("TIM", "===SyncWeightResponse  parseJsonData   同步体重信息list数据异常===");
                DebugLogger.printError("SyncWeightResponse  parseJsonData  同步体重信息list数据异常");
            }
            if (weightTargetRecordList.size() != targetList.size()) {
                Log.i("TIM", "===SyncWeightResponse  parseJsonData   同步体重目标weightTargetRecordList数据异常===");
                DebugLogger.printError("SyncWeightResponse  parseJsonData  同步体重目标weightTargetRecordList数据异常");
            }
            if (weightMoodRecordList.size() != moodList.size()) {
                Log.i("TIM", "===SyncWeightResponse  parseJsonData   同步体重心情checkMoodRecordList数据异常===");
                DebugLogger.printError("SyncWeightResponse  parseJsonData  同步体重心情checkMoodRecordList数据异常");
            }

        } else {
            // Without checking, the fields are replaced by the decoded lists themselves, so no
            // record is filtered and the constructor's lists are dropped.
            this.list = weightList;
            this.weightTargetRecordList = targetList;
            this.weightMoodRecordList = moodList;
        }
    }

    public List<WeightRecord> getList() {
        return list;
    }

    public List<WeightTargetRecord> getWeightTargetRecordList() {
        return weightTargetRecordList;
    }

    public List<WeightMoodRecord> getWeightMoodRecordList() {
        return weightMoodRecordList;
    }
}
