/*
 * Turns the server's run-calorie sync reply into RunCalories records, along with the ts and
 * firstTs values it carries. Each item's epoch-second timestamps become formatted date-time
 * strings, and each item is marked as already uploaded. When ConfigDefaults.forceOverride is set,
 * only items that pass their own validity check are kept.
 */
package gz.calrovia.weidong.logic.sportitem.protocol;

import android.util.Log;

import com.calrovia.common.DateUtils2;
import com.calrovia.common.JsonUtil;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.config.ConfigDefaults;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.sportitem.database.module.RunCalories;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncRunCaloriesFromServerResponse extends BaseBusinessLogicResponse {

    /**
     * Stays as this empty list when the reply has no caloriesList array.
     */
    public List<RunCalories> caloriesList = new ArrayList<>();
    public long ts;
    public long firstTs;

    @Override
    protected void parseJsonData(JSONObject data) throws ProtocolException {

        ts = JsonUtil.getLong(data, "ts");
        firstTs = JsonUtil.getLong(data, "firstTs");
        // optJSONArray returns null for a missing or non-array value, so the whole item loop is
        // skipped.
        JSONArray calories = data.optJSONArray("caloriesList");

        if (calories != null) {
            List<RunCalories> list = new ArrayList<RunCalories>();
            for (int j = 0; j < calories.length(); j++) {
                RunCalories item = new RunCalories();
                try {
                    JSONObject itemObject = calories.getJSONObject(j);
                    item.setId(JsonUtil.getString(itemObject, "id"));
                    item.setUserId(JsonUtil.getString(itemObject, "userId"));
                    item.setDeviceId(JsonUtil.getString(itemObject, "deviceId"));
                    item.setQuantity(JsonUtil.getInt(itemObject, "quantity"));
                    item.setCalories(JsonUtil.getString(itemObject, "calories"));
                    long l = JsonUtil.getLong(itemObject, "startTime");
                    // startTime arrives in epoch seconds and Date needs milliseconds, so
                    // 1500000000 becomes 1500000000000 before being formatted to the stored date
                    // and time.
                    item.setStartTime(DateUtils2.formatDateTime(new Date(l * 1000)));
                    item.setTimeUnit(JsonUtil.getInt(itemObject, "timeUnit"));
                    long l2 = JsonUtil.getLong(itemObject, "created");
                    // Uses the same seconds-to-milliseconds step as startTime.
                    item.setCreated(DateUtils2.formatDateTime(new Date(l2 * 1000)));
                    // Records that came down from the server are flagged as uploaded.
                    item.setIsUpload(1);
                    list.add(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // In override mode, items that fail checkDataValidity(true) are filtered out.
            // Otherwise the parsed list replaces the field as it is.
            if(ConfigDefaults.forceOverride){
                caloriesList.clear();
                for(RunCalories o :list){
                    if(o.checkDataValidity(true)){
                        caloriesList.add(o);
                    }
                }
                // A size difference means at least one item was rejected, and it is only logged.
                if(caloriesList.size()!=list.size()){
                    Log.i("TIM","===SyncSportHeartRateAnalysisResponse  parseJsonData  caloriesList存在数据异常 ===");
                }
            }else{
                this.caloriesList = list;
            }
        }
    }

}
