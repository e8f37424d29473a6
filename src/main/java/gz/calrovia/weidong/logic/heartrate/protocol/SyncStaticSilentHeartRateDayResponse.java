/*
 * Parses a daily statistics sync reply. It reads ts, firstTs and oriFirstTs, each defaulting to 0,
 * and converts baseStatisSilentHeartrateDay into StatisticsSilentHeartRateDay objects with Gson.
 * When ConfigDefaults.forceOverride is set, dayList keeps only entries that pass
 * checkDataValidity(true) and a count mismatch is logged. Otherwise dayList takes the Gson result
 * whole.
 */
package gz.calrovia.weidong.logic.heartrate.protocol;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovia.common.JsonUtil;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.config.ConfigDefaults;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.heartrate.database.module.StatisticsSilentHeartRateDay;
import gz.calrovia.weidong.logic.heartrate.database.module.StatisticsSilentHeartRateWeek;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取-静息心率天统计
 */

public class SyncStaticSilentHeartRateDayResponse extends BaseBusinessLogicResponse {

    public long ts;
    public long firstTs;
    /**
     * Read with the same helper and default as firstTs, so a reply without oriFirstTs leaves it at
     * 0.
     */
    public long oriFirstTs;
    public List<StatisticsSilentHeartRateDay> dayList = new ArrayList<>();
    public List<StatisticsSilentHeartRateWeek> weekList = new ArrayList<>();

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        JSONArray dayArray = jsonData.optJSONArray("baseStatisSilentHeartrateDay");
        // Starts empty, so a missing array gives an empty dayList in both branches instead of
        // null.
        List<StatisticsSilentHeartRateDay> dayListTemp = new ArrayList<>();
        ts = JsonUtil.getLongOrDefault(jsonData, "ts", 0);
        firstTs = JsonUtil.getLongOrDefault(jsonData, "firstTs", 0);
        oriFirstTs = JsonUtil.getLongOrDefault(jsonData, "oriFirstTs", 0);

        if (null != dayArray) {
            Gson gson = new Gson();
            // The TypeToken subclass keeps the element type, so Gson creates
            // StatisticsSilentHeartRateDay instances rather than maps.
            dayListTemp = gson.fromJson(dayArray.toString(), new TypeToken<List<StatisticsSilentHeartRateDay>>() {
            }.getType());
        }
        // Unlike the sport response, the filter runs even when the array is absent, and then both
        // lists end up cleared and empty.
        if (ConfigDefaults.forceOverride) {
            dayList.clear();
            weekList.clear();
            for (StatisticsSilentHeartRateDay str : dayListTemp) {
                if (str.checkDataValidity(true)) {
                    dayList.add(str);
                }
            }
            // For example, 7 day entries with 2 failing leave 5 in dayList and log one info line.
            if (dayList.size() != dayListTemp.size()) {
                Log.i("TIM", "===" + "SyncStaticSilentHeartRateResponse" + "  parseJsonData  dayList存在数据异常 ===");
            }
        } else {
            // Without the flag, dayList becomes the Gson list itself, unfiltered.
            dayList = dayListTemp;
        }
    }
}
