/*
 * Parses a weekly statistics sync reply. It reads ts and firstTs, each defaulting to 0, and
 * converts statisSilentHeartrateWeek into StatisticsSilentHeartRateWeek objects with Gson. When
 * ConfigDefaults.forceOverride is set, weekList keeps only entries that pass
 * checkDataValidity(true); otherwise weekList takes the whole Gson result.
 */
package gz.calrovia.weidong.logic.heartrate.protocol;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovia.common.JsonUtil;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.config.ConfigDefaults;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.heartrate.database.module.StatisticsSilentHeartRateWeek;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取-静息心率周统计
 */

public class SyncStaticSilentHeartRateWeekResponse extends BaseBusinessLogicResponse {

    public long ts;
    public long firstTs;
    public List<StatisticsSilentHeartRateWeek> weekList = new ArrayList<>();

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        JSONArray array = jsonData.optJSONArray("statisSilentHeartrateWeek");
        // Starts empty, so when the array is missing, weekList ends up empty rather than null in
        // either branch.
        List<StatisticsSilentHeartRateWeek> weekListTemp = new ArrayList<>();
        ts = JsonUtil.getLongOrDefault(jsonData, "ts", 0);
        firstTs = JsonUtil.getLongOrDefault(jsonData, "firstTs", 0);

        if (null != array) {
            Gson gson = new Gson();
            // The TypeToken subclass keeps the element type, so Gson creates
            // StatisticsSilentHeartRateWeek instances rather than maps.
            weekListTemp = gson.fromJson(array.toString(), new TypeToken<List<StatisticsSilentHeartRateWeek>>() {
            }.getType());
        }
        // Clearing first keeps entries from an earlier parse out of the result.
        if (ConfigDefaults.forceOverride) {
            weekList.clear();
            for (StatisticsSilentHeartRateWeek str : weekListTemp) {
                if (str.checkDataValidity(true)) {
                    weekList.add(str);
                }
            }
            // For example, 4 weekly entries with 1 failing leave 3 in weekList; the drop is only
            // logged at info level.
            if (weekList.size() != weekListTemp.size()) {
                Log.i("TIM", "===" + "SyncStaticSilentHeartRateResponse" + "  parseJsonData  weekList存在数据异常 ===");
            }
        } else {
            // Without the flag, weekList is replaced by the Gson list itself, unfiltered.
            weekList = weekListTemp;
        }
    }
}
