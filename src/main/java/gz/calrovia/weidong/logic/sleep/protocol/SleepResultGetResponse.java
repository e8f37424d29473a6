/*
 * Parses the server's reply to a sleep-data query. It records the returned sync timestamps in
 * shared preferences, turns the analysis-result, state and remark arrays into model lists,
 * optionally filters them by validity, and wraps them in a SleepResultModule. Which timestamp key
 * gets written depends on the direction of the request that produced this response, read through
 * getmRequest(). Callers read the outcome through getResultModle() or getList() after
 * parseJsonData has run; before that the module is null and the lists are empty.
 */
package gz.calrovia.weidong.logic.sleep.protocol;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.config.LogicConfig;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.utils.JsonUtils;
import com.calrovia.utils.SharedPreferencesUtils;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.logic.sleep.database.module.SleepAnalysisResult;
import gz.calrovia.weidong.logic.sleep.database.module.SleepRemark;
import gz.calrovia.weidong.logic.sleep.database.module.SleepResultModule;
import gz.calrovia.weidong.logic.sleep.database.module.SleepStateModule;
import gz.calrovia.weidong.utils.DebugLogger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名：SleepResultGetResponse
 * @描述：查询睡眠数据的返回信息
 */
@NBSInstrumented
public class SleepResultGetResponse extends BaseBusinessLogicResponse {
    /**
     * Null until parseJsonData finishes; then it is built from the three list fields below.
     */
    private SleepResultModule mResultModle = null;
    private List<SleepAnalysisResult> list = new ArrayList<>();
    private List<SleepStateModule> stateList = new ArrayList<>();
    private List<SleepRemark> remarkList = new ArrayList<>();

    /**
     * Timestamps are written to preferences before any array is parsed, so they are stored even if
     * every record later fails the validity check.
     */
    @Override
    protected void parseJsonData(JSONObject result) throws ProtocolException {
        List<SleepAnalysisResult> tempList = new ArrayList<>();
        List<SleepStateModule> tempStateList = new ArrayList<>();
        List<SleepRemark> tempRemarkList = new ArrayList<>();
        //查询结果返回的ts和firstTs时间
        String ts = JsonUtils.getString(result, "ts", "0");
        // An empty ts becomes 0; "0" is also the default when the key is absent.
        long tsLong = "".equals(ts) ? Long.valueOf("0") : Long.valueOf(ts);
        String firstTs = JsonUtils.getString(result, "firstTs", "0");
        long firstTsLong = 0L;
        Context context = CalroviaApplication.getInstance().getApplicationContext();

        // Defaults to 0, so a response without a SleepResultGetRequest is treated as a history
        // fetch.
        int direction = 0;
        if (getmRequest() != null && getmRequest() instanceof SleepResultGetRequest) {
            direction = ((SleepResultGetRequest) getmRequest()).getDirection();
        }
        //direction为0时保存历史ts，为1时保存更新ts
        if (direction == 0) {
            // Both values are read before anything is written, so the checks below see the stored
            // state from before this response.
            long oldHistoryTs = SharedPreferencesUtils.getLong(context, LSConstant.getHistoryTsKey(), 0L);
            long updateTs = SharedPreferencesUtils.getLong(context, LSConstant.getUpdateTsKey(), 0L);
            // Example: with nothing stored yet and ts 1000, this writes update 1000, and because
            // both reads were 0 the next branch writes history and update as 1000 too.
            if (updateTs == 0) {
                SharedPreferencesUtils.putLong(context, LSConstant.getUpdateTsKey(), tsLong);
            }
            if (oldHistoryTs == updateTs && oldHistoryTs == 0) {
                SharedPreferencesUtils.putLong(context, LSConstant.getHistoryTsKey(), tsLong);
                SharedPreferencesUtils.putLong(context, LSConstant.getUpdateTsKey(), tsLong);
                Log.i("tag", "返回tskey:" + LSConstant.getHistoryTsKey() + ",historyts:" + tsLong);
                Log.i("tag", "返回tskey:" + LSConstant.getUpdateTsKey() + ",updatets:" + tsLong);
            } else {
                SharedPreferencesUtils.putLong(context, LSConstant.getHistoryTsKey(), tsLong);
                Log.i("tag", "返回tskey:" + LSConstant.getHistoryTsKey() + ",historyts:" + tsLong);
            }
        } else if (direction == 1) {
            SharedPreferencesUtils.putLong(context, LSConstant.getUpdateTsKey(), tsLong);
            Log.i("tag", "返回tskey:" + LSConstant.getUpdateTsKey() + ",updatets:" + tsLong);
        }
        // An empty or unparsable firstTs is stored as 0; the parse error is dropped and
        // firstTsLong keeps its initial 0.
        if (TextUtils.isEmpty(firstTs)) {
            firstTsLong = Long.valueOf("0");
        } else {
            try {
                firstTsLong = Long.valueOf(firstTs);
            } catch (Exception ex) {
            }
        }
        SharedPreferencesUtils.putLong(context, LSConstant.getFirstTsKey(), firstTsLong);
        // optJSONArray yields null when the key is missing or not an array, which the null check
        // below covers.
        JSONArray array = result.optJSONArray("analysisResultRecords");

        if (array != null && array.length() > 0) {
            Gson gson = new Gson();
            // gson is a fresh non-null Gson, so the instrumented helpers are the branch taken in
            // both conditionals here.
            String jsonMsg = !(array instanceof JSONArray) ? array.toString() : NBSJSONArrayInstrumentation.toString(array);
            // The TypeToken carries the generic element type so Gson builds SleepAnalysisResult
            // objects rather than untyped maps.
            Type type = new TypeToken<List<SleepAnalysisResult>>() {
            }.getType();
            tempList = (List<SleepAnalysisResult>) (!(gson instanceof Gson) ? gson.fromJson(jsonMsg, type) : NBSGsonInstrumentation.fromJson(gson, jsonMsg, type));
        }
        Log.i("tag", "ts:" + tsLong + ",firstTs" + firstTsLong);
        JSONArray stateArray = result.optJSONArray("stateList");
        if (stateArray != null && stateArray.length() > 0) {
            for (int i = 0; i < stateArray.length(); i++) {
                try {
                    // getJSONObject throws for an element that is not an object; that entry is
                    // skipped and the loop goes on with the next one. Missing fields fall back to
                    // "", 0 and 0L from the opt getters.
                    JSONObject cellObject = stateArray.getJSONObject(i);
                    String sleepId = cellObject.optString("sleepId");
                    String userId = cellObject.optString("userId");
                    int state = cellObject.optInt("state");
                    Long analysisTime = cellObject.optLong("analysisTime");
                    // analysisTime is kept as its decimal string, the form
                    // SleepStateFedBackRequest parses back with Long.parseLong.
                    tempStateList.add(new SleepStateModule(sleepId, userId, state, analysisTime.toString(), 1));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        JSONArray remarkArray = result.optJSONArray("remarkList");
        if (remarkArray != null && remarkArray.length() > 0) {
            for (int i = 0; i < remarkArray.length(); i++) {
                try {
                    JSONObject cellObject = remarkArray.getJSONObject(i);
                    String sleepId = cellObject.optString("sleepId");
                    // Unlike the state entries, userId is read here as a number, so a missing or
                    // non-numeric value becomes 0.
                    Long userId = cellObject.optLong("userId");
                    String content = cellObject.optString("content");
                    Long remarkDate = cellObject.optLong("remarkDate");
                    tempRemarkList.add(new SleepRemark(sleepId, userId, content, remarkDate, 1));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // With checking on, the fields are cleared and refilled, so only entries passing
        // checkDataValidity(true) remain; a size difference against the unfiltered list is only
        // logged and does not fail the parse.
        if (LogicConfig.enableDataCheck) {
            list.clear();
            stateList.clear();
            remarkList.clear();

            for (SleepAnalysisResult sleepauiResult : tempList) {
                if (sleepauiResult.checkDataValidity(true)) {
                    list.add(sleepauiResult);
                }
            }

            for (SleepStateModule stateModule : tempStateList) {
                if (stateModule.checkDataValidity(true)) {
                    stateList.add(stateModule);
                }
            }

            for (SleepRemark sleepRemark : tempRemarkList) {
                if (sleepRemark.checkDataValidity(true)) {
                    remarkList.add(sleepRemark);
                }
            }
            if (list.size() != tempList.size()) {
                Log.i("TIM", "===SleepResultGetResponse  parseJsonData  checklist数据异常 ===");
                DebugLogger.d("SleepResultGetResponse  parseJsonData  checklist数据异常");
            }
            if (stateList.size() != tempStateList.size()) {
                Log.i("TIM", "===SleepResultGetResponse  parseJsonData  checkStateList数据异常 ===");
                DebugLogger.d("SleepResultGetResponse  parseJsonData  checkStateList数据异常");
            }
            if (remarkList.size() != tempRemarkList.size()) {
                Log.i("TIM", "===SleepResultGetResponse  parseJsonData  checkRemarkList数据异常 ===");
                DebugLogger.d("SleepResultGetResponse  parseJsonData  checkRemarkList数据异常");
            }
        } else {
            // With checking off, the unfiltered lists replace the fields as they are.
            list = tempList;
            stateList = tempStateList;
            remarkList = tempRemarkList;
        }
        // Built on every call, even when all three arrays were absent, in which case it is given
        // empty lists.
        mResultModle = new SleepResultModule(list, stateList, remarkList);
    }

    public SleepResultModule getResultModle() {
        return mResultModle;
    }

    /**
     * Returns the same list object handed to the module in parseJsonData, or an empty list before
     * parsing.
     */
    public List<SleepAnalysisResult> getList() {
        return list;
    }

}
