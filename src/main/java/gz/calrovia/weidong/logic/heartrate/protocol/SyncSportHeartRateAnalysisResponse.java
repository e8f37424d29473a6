/*
 * Parses one page of a sport heart-rate analysis sync. It reads ts and firstTs, with 0 as the
 * default, and converts sportHeartRateAnalysisList into SportHeartRateAnalysis objects with Gson.
 * When ConfigDefaults.forceOverride is set, only items passing checkDataValidity(true) are stored
 * in list; otherwise the Gson result is stored whole.
 */
package gz.calrovia.weidong.logic.heartrate.protocol;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovia.common.JsonUtil;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.config.ConfigDefaults;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncSportHeartRateAnalysisResponse extends BaseBusinessLogicResponse {

    public long ts;
    public long firstTs;
    public List<SportHeartRateAnalysis> list = new ArrayList<>();

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        JSONArray array = jsonData.optJSONArray("sportHeartRateAnalysisList");
        // Read before the array check, so a page without a list still updates both timestamps.
        ts = JsonUtil.getLongOrDefault(jsonData, "ts", 0);
        firstTs = JsonUtil.getLongOrDefault(jsonData, "firstTs", 0);
        // When the array is missing, list is not touched and keeps its current contents, which
        // start empty.
        if (null != array) {
            Gson gson = new Gson();
            // The TypeToken subclass keeps the element type, so Gson creates
            // SportHeartRateAnalysis instances rather than maps.
            List<SportHeartRateAnalysis> sportHeartRateAnalysisListDatas = gson.fromJson(array.toString(), new TypeToken<List<SportHeartRateAnalysis>>() {
            }.getType());
            if (ConfigDefaults.forceOverride) {
                // Clearing first means a second parse does not add to items from the first.
                list.clear();
                for (SportHeartRateAnalysis str : sportHeartRateAnalysisListDatas) {
                    if (str.checkDataValidity(true)) {
                        list.add(str);
                    }
                }
                // For example, 4 items with 1 failing leaves 3 in list and logs one info line;
                // parsing itself still succeeds.
                if (list.size() != sportHeartRateAnalysisListDatas.size()) {
                    Log.i("TIM", "===" + "SyncSportHeartRateAnalysisResponse" + "  parseJsonData  list存在数据异常 ===");
                }
            } else {
                // The Gson list is used directly, with no validity check.
                list = sportHeartRateAnalysisListDatas;
            }
        }
    }
}
