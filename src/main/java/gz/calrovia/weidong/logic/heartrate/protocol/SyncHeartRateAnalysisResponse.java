/*
 * Parses one page of a heart-rate analysis sync. ts and firstTs default to 0, and each element of
 * heartRateAnalysisList is built through the HeartRateAnalysis(JSONObject) constructor rather than
 * Gson. When ConfigDefaults.forceOverride is set, only items passing checkDataValidity(true) reach
 * list, and any dropped count is logged. Otherwise list takes every parsed item.
 */
package gz.calrovia.weidong.logic.heartrate.protocol;

import android.util.Log;

import com.calrovia.common.JsonUtil;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.config.ConfigDefaults;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncHeartRateAnalysisResponse extends BaseBusinessLogicResponse {

    public long ts;
    public long firstTs;

    public List<HeartRateAnalysis> list = new ArrayList<>();

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        JSONArray array = jsonData.optJSONArray("heartRateAnalysisList");
        List<HeartRateAnalysis> heartRateAnalysisListDatas = new ArrayList<>();
        // Read before the array is handled, so ts and firstTs are set even when the list is
        // missing.
        ts = JsonUtil.getLongOrDefault(jsonData, "ts", 0);
        firstTs = JsonUtil.getLongOrDefault(jsonData, "firstTs", 0);
        if (array != null) {
            try {
                for (int i = 0; i < array.length(); i++) {
                    // getJSONObject throws JSONException for an element that is not an object,
                    // which ends the loop early.
                    JSONObject j = array.getJSONObject(i);
                    heartRateAnalysisListDatas.add(new HeartRateAnalysis(j));
                }
            } catch (JSONException e) {
                // Items parsed before the bad element are kept. With elements 0 and 1 valid and
                // element 2 a number, two items go on to the filter and the remaining elements are
                // skipped.
                e.printStackTrace();
            }
            // This whole step sits inside the array check, so without heartRateAnalysisList the
            // list field keeps its current contents, which start empty.
            if (ConfigDefaults.forceOverride) {
                list.clear();
                for (HeartRateAnalysis str : heartRateAnalysisListDatas) {
                    if (str.checkDataValidity(true)) {
                        list.add(str);
                    }
                }
                // Only logs the mismatch at info level; the kept items are still returned.
                if (list.size() != heartRateAnalysisListDatas.size()) {
                    Log.i("TIM", "===" + "SyncHeartRateAnalysisResponse" + "  parseJsonData  list存在数据异常 ===");
                }
            } else {
                // Without the flag, list becomes the parsed list itself, unfiltered.
                list = heartRateAnalysisListDatas;
            }
        }
    }
}
