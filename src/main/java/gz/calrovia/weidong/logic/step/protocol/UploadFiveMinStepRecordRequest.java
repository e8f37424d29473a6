/*
 * Builds an upload request whose "list" value is a JSON array of StepRecords, each serialized with
 * Gson and then reshaped for the server.
 */
package gz.calrovia.weidong.logic.step.protocol;

import com.google.gson.Gson;
import com.calrovia.common.NumberUtil;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;
import gz.calrovia.weidong.logic.step.database.module.StepRecord;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadFiveMinStepRecordRequest extends BaseAppRequest {

    private static final String PARAM_Upload_List = "list";

    public UploadFiveMinStepRecordRequest(List<StepRecord> list) {
        setmMethod(1);
        addValue(PARAM_Upload_List, listToJSONSArry(list));
    }

    /**
     * Mutates the caller's records: the device id is upper-cased (a null id throws
     * NullPointerException), and NaN or infinite distance and calories are set to 0 on the record
     * itself.
     */
    private JSONArray listToJSONSArry(List<StepRecord> list) {
        Gson gson = new Gson();
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            StepRecord stepRecord = list.get(i);
            stepRecord.setDeviceId(stepRecord.getDeviceId().toUpperCase());
            float distance = stepRecord.getDistance();
            if (Double.isNaN(distance) || Double.isInfinite(distance)) {
                distance = 0f;
            }
            if (Double.isNaN(stepRecord.getCalories()) || Double.isInfinite(stepRecord.getCalories())) {
                stepRecord.setCalories(0f);
            }
            stepRecord.setDistance(distance);

            String str = gson.toJson(stepRecord);
            try {
                JSONObject object = new JSONObject(str);
                // Reverse of the parser's test: 8000 steps with distance 5.2 gives a ratio near
                // 1538, so 5200 is sent.
                if (distance > 0 && ((float) stepRecord.getStep() / distance) > 100) {
                    // 步数与里程之比大于100时里程按千米计，换算为米
                    object.put("distance", distance * 1000f);
                }
                // Drops these Gson-produced keys and adds DataSource fixed at 2 and exerciseTime
                // 0.
                object.remove("endTime");
                object.remove("measurementDate_Date");
                object.remove("avgStep");
                object.put("DataSource", 2);
                object.put("exerciseTime", 0);

                // Reads back the possibly scaled distance so rounding applies to the value
                // actually sent.
                double dis = object.getDouble("distance");
                float roundFloat = NumberUtil.roundFloat(2, (float) dis);
                object.put("distance", roundFloat);
                // Entries are placed by index. If an earlier index was skipped by the catch,
                // org.json pads the gap with null.
                jsonArray.put(i, object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }

}
