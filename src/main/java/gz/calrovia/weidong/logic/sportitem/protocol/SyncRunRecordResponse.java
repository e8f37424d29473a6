/*
 * Handles the sport-record sync reply in two ways. It saves firstTs and per-type distance and time
 * totals through PreferenceUtils as a side effect, and it builds the SportItem list. Keys follow
 * the pattern "type<n>Distance" or "type<n>Time", and optKmDistance reads from the JSON kept by
 * parseJsonData. Device ids of the form "id_model" are split into a device id and a model. When
 * ConfigDefaults.forceOverride is set, items failing their validity check are dropped.
 */
package gz.calrovia.weidong.logic.sportitem.protocol;

import android.text.TextUtils;
import android.util.Log;

import com.calrovia.common.JsonUtil;
import com.calrovia.common.StringUtil;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.config.ConfigDefaults;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncRunRecordResponse extends BaseBusinessLogicResponse {

    public List<SportItem> list = new ArrayList<SportItem>();
    public long ts;

    /**
     * For example, type 3 gives "type3Distance".
     */
    public String getDistanceKey(int type) {
        return "type" + type + "Distance";
    }

    public String getTimeKey(int type) {
        return "type" + type + "Time";
    }

    /**
     * Reads metres and divides by 1000, so 12345 becomes 12.345 before StringUtil formats it with
     * precision 2. A missing key gives NaN from optDouble. Only valid after parseJsonData has set
     * mJsonData.
     */
    public String optKmDistance(String key) {
        return StringUtil.toPlainDoubleString(2, mJsonData.optDouble(key) / 1000);
    }

    private JSONObject mJsonData;

    @Override
    protected void parseJsonData(JSONObject data) throws ProtocolException {
        // Must be stored before any optKmDistance call below.
        mJsonData = data;
        // Stays 0 if the key is missing or not a number. The failure is only printed, and parsing
        // goes on.
        long firstTs = 0L;
        try {
            firstTs = data.getLong("firstTs");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ts = 0L;
        try {
            ts = data.getLong("ts");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Saved even when it fell back to 0.
        PreferenceUtils.setFirstSyncTs(firstTs);

        PreferenceUtils.setType1Distance(optKmDistance(getDistanceKey(1)));
        PreferenceUtils.setType2Distance(optKmDistance(getDistanceKey(2)));
        PreferenceUtils.setType3Distance(optKmDistance(getDistanceKey(3)));
        // Type 4 is stored as the raw string, with no km conversion. A missing key gives an empty
        // string.
        PreferenceUtils.setType4Distance(data.optString(getDistanceKey(4)));
        // optInt gives 0 for a missing key, so absent totals are stored as 0.
        PreferenceUtils.setType8Time(data.optInt(getTimeKey(8)));
        PreferenceUtils.setType6Time(data.optInt(getTimeKey(6)));
        PreferenceUtils.setType5Time(data.optInt(getTimeKey(5)));
        PreferenceUtils.setType7Time(data.optInt(getTimeKey(7)));

        PreferenceUtils.setType10Time(data.optInt(getTimeKey(10)));
        PreferenceUtils.setType9Time(data.optInt(getTimeKey(9)));
        PreferenceUtils.setType11Time(data.optInt(getTimeKey(11)));
        PreferenceUtils.setType12Time(data.optInt(getTimeKey(12)));
        // Type 15 goes through the generic setter with the same metre-to-km conversion as types 1
        // to 3.
        PreferenceUtils.setTypeDistance(15,optKmDistance(getDistanceKey(15)));
        PreferenceUtils.setTypeTime(16, data.optInt(getTimeKey(16)));
        PreferenceUtils.setTypeTime(17, data.optInt(getTimeKey(17)));
        PreferenceUtils.setTypeTime(19, data.optInt(getTimeKey(19)));
        PreferenceUtils.setTypeTime(20, data.optInt(getTimeKey(20)));
        PreferenceUtils.setTypeTime(21, data.optInt(getTimeKey(21)));
        JSONArray itemsArray = data.optJSONArray("list");
        if (itemsArray != null) {
            List<SportItem> list = new ArrayList<SportItem>();
            for (int j = 0; j < itemsArray.length(); j++) {
                SportItem item = new SportItem();
                try {


                    JSONObject itemObject = itemsArray.optJSONObject(j);

                    item.setId(itemObject.optString("id"));
                    // The get* calls throw JSONException on a missing or mistyped field, which
                    // drops the whole item in the catch below. The opt* calls fall back to
                    // defaults instead.
                    item.setUserId(itemObject.getString("userId"));

                    // deviceId may carry the model as "id_model"
                    String did = itemObject.getString("deviceId");
                    String model = null;
                    // A split happens only for a non-empty id that contains "_" and has no "M_" in
                    // any letter case, and only when there are exactly two parts. "ABC_X1" becomes
                    // id "ABC" and model "X1". "ABC_M_1" and "A_B_C" keep the full id and get no
                    // model.
                    if (!TextUtils.isEmpty(did) && did.contains("_") && !did.toUpperCase().contains("M_")) {
                        String array[] = did.split("_");
                        if (array != null && array.length == 2) {
                            did = array[0];
                            model = array[1];
                            item.setDeviceModel(model);
                        }
                    }
                    item.setDeviceId(did);
                    item.setStartTime(itemObject.getString("startTime"));
                    item.setEndTime(itemObject.getString("endTime"));
                    item.setStep(itemObject.getInt("step"));
                    item.setCalories((float) itemObject.getDouble("calories"));
                    item.setDistance((float) itemObject.getDouble("distance"));
                    item.setExerciseTime(itemObject.getInt("exerciseTime"));
                    item.setMaxHeartRate(itemObject.getInt("maxHeartRate"));
                    item.setMaxStepRate(itemObject.getInt("maxStepRate"));
                    item.setAvgHeartRate(itemObject.getInt("avgHeartRate"));
                    item.setAvgStepRate(itemObject.getInt("avgStepRate"));
                    item.setDataSource(itemObject.getInt("dataSource"));
                    item.setCreated(itemObject.getString("created"));
                    item.setDataSource(itemObject.getInt("dataSource"));
                    // Missing updated becomes 0.
                    item.setUpdated(itemObject.optLong("updated"));
                    item.setDeleted(itemObject.getInt("deleted"));
                    item.setExerciseType(itemObject.getInt("exerciseType"));
                    //联网同步下来的记录字段为1,表明是已经上传的.
                    item.setIsUpload(1);
                    item.setDataType(JsonUtil.getInt(itemObject, "dataType"));
                    // Negative dataType values are clamped to 0.
                    if(item.getDataType()<0){
                         item.setDataType(0);
                    }
                    item.setSpeed(JsonUtil.getInt(itemObject, "speed"));
                    list.add(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Same override filtering as the calorie sync. Mismatched sizes are only logged.
            if(ConfigDefaults.forceOverride){
                this.list.clear();
                for(SportItem o :list){
                    if(o.checkDataValidity(true)){
                        this.list.add(o);
                    }
                }
                if(this.list.size()!=list.size()){
                    Log.i("TIM","===SyncRunRecordResponse  parseJsonData  list存在数据异常 ===");
                }
            }else{
                this.list = list;
            }
        }

    }

}
