/*
 * Parses one sync page of achievement records. ts and firstTs default to 0 when absent, and Gson
 * converts "achievementRecordList" into UserGrowthRecord objects. With
 * ConfigDefaults.forceOverride, records failing checkDataValidity(true) are dropped and the
 * mismatch is logged; otherwise the Gson list replaces list. A missing array leaves list as the
 * initial empty list.
 */
package gz.calrovia.weidong.logic.user.protocol;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.config.ConfigDefaults;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.common.JsonUtil;

import gz.calrovia.weidong.logic.user.database.module.UserGrowthRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 同步用户成就记录列表
 */
public class SyncUserGrowthTreeResponse extends BaseBusinessLogicResponse {
    public List<UserGrowthRecord> list = new ArrayList<>();
    public long ts;
    public long firstTs;

    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {
        JSONArray jsonArray = json.optJSONArray("achievementRecordList");
        ts = JsonUtil.getLongOrDefault(json, "ts", 0L);
        firstTs = JsonUtil.getLongOrDefault(json, "firstTs", 0L);
        if (jsonArray != null) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // UserGrowthRecord objects instead of maps.
            List<UserGrowthRecord> parsedRecords = gson.fromJson(jsonArray.toString(), new
                    TypeToken<List<UserGrowthRecord>>() {
                    }.getType());
            if (ConfigDefaults.forceOverride) {
                list.clear();
                for (UserGrowthRecord d : parsedRecords) {
                    if (d.checkDataValidity(true)) {
                        list.add(d);
                    }
                }
                // For example, with 5 records parsed and 4 valid, list holds 4 and one line is
                // logged, without naming the bad record.
                if (list.size() != parsedRecords.size()) {
                    Log.i("TIM",
                            "===SyncUserGrowthTreeResponse  parseJsonData  list存在数据异常 ===");
                }
            } else {
                list = parsedRecords;
            }
        }
    }
}
