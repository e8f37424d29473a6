/*
 * Converts the reply's heartRateAnalysisList array into HeartRateAnalysis objects with Gson and
 * stores them in the public list field. When ConfigDefaults.forceOverride is set, only items that
 * pass checkDataValidity(true) are kept; otherwise every converted item is kept.
 */
package gz.calrovia.weidong.logic.heartrate.protocol;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.config.ConfigDefaults;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetLastSilentHeartRateResponse extends BaseBusinessLogicResponse {
    public List<HeartRateAnalysis> list = new ArrayList<>();

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        JSONArray array = jsonData.optJSONArray("heartRateAnalysisList");
        // Starts as an empty list, so a reply without the array leaves list empty rather than
        // null.
        List<HeartRateAnalysis> heartRateAnalysisListDatas = new ArrayList<>();
        if (null != array) {
            Gson gson = new Gson();
            // The TypeToken subclass keeps the generic element type, so Gson builds
            // HeartRateAnalysis objects instead of generic maps.
            heartRateAnalysisListDatas = gson.fromJson(array.toString(), new TypeToken<List<HeartRateAnalysis>>() {
            }.getType());
        }

        // Filtering copies into list after clearing it. For example, 5 converted items of which 2
        // fail the check leave 3 in list.
        if (ConfigDefaults.forceOverride) {
            list.clear();
            for (HeartRateAnalysis str : heartRateAnalysisListDatas) {
                if (str.checkDataValidity(true)) {
                    list.add(str);
                }
            }
            // A size difference means at least one item was dropped; it is only logged at info
            // level, and parsing still succeeds.
            if (list.size() != heartRateAnalysisListDatas.size()) {
                Log.i("TIM", "===" + "GetLastSilentHeartRateResponse" + "  parseJsonData  list存在数据异常 ===");
            }
        } else {
            // Without the flag, list is replaced by the Gson result itself, unfiltered.
            list = heartRateAnalysisListDatas;
        }
    }
}
