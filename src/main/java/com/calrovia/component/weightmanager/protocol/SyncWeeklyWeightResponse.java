/*
 * Turns a weekly weight-average sync reply into WeightAverageWeeklyRecord objects. parseJsonData
 * reads the ts and firstTs cursors and has Gson deserialize "weightList". It then gives each
 * record without an id a random UUID and rewrites "created" from epoch-millisecond text into a
 * formatted date-time string. When ConfigDefaults.forceOverride is set, only records that pass
 * checkDataValidity(true) reach weightRecords; otherwise every parsed record does. The getters
 * return whatever the last parse left.
 */
package com.calrovia.component.weightmanager.protocol;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovia.common.DateUtils2;
import com.calrovia.common.JsonUtil;
import com.calrovia.common.StringUtil;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.config.ConfigDefaults;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.weightmanager.database.module.WeightAverageWeeklyRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncWeeklyWeightResponse extends BaseBusinessLogicResponse {

    private List<WeightAverageWeeklyRecord> weightRecords = new ArrayList<>();
    private long ts;
    /**
     * Holds -1 until parseJsonData assigns it.
     */
    private long firstTs = -1;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {

        this.ts = JsonUtil.getLong(jsonData, "ts");
        this.firstTs = JsonUtil.getLong(jsonData, "firstTs");

        JSONArray weightList = JsonUtil.getJsonArray(jsonData, "weightList");
        List<WeightAverageWeeklyRecord> list = new ArrayList<>();
        if (weightList != null) {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // WeightAverageWeeklyRecord objects rather than untyped maps.
            list = new Gson().fromJson(weightList.toString(), new TypeToken<List<WeightAverageWeeklyRecord>>() {
            }.getType());
            if (list != null) {
                for (WeightAverageWeeklyRecord record : list) {

                    if (TextUtils.isEmpty(record.getId())) {
                        record.setId(StringUtil.randomUuid());
                    }
                    // "created" must be epoch milliseconds written as digits; any other non-empty
                    // text makes Long.parseLong throw NumberFormatException.
                    if (!TextUtils.isEmpty(record.getCreated())) {
                        record.setCreated(DateUtils2.formatDate(DateUtils2.getDateTimeFormat(), new Date(Long.parseLong(record.getCreated()))));
                    }
                }
            }
        }

        if (ConfigDefaults.forceOverride) {
            //服务器数据校验
            weightRecords.clear();
            for (WeightAverageWeeklyRecord record : list) {
                boolean result = record.checkDataValidity(true);

                if (result) {
                    weightRecords.add(record);
                }
            }

            if (weightRecords.size() != list.size()) {
                Log.i("WeightCheck", "===SyncMonthlyWeightResponse parseJsonData  weightRecords 数据异常 ===");
            }
        } else {
            for (WeightAverageWeeklyRecord record : list) {
                weightRecords.add(record);
            }
        }
    }

    public List<WeightAverageWeeklyRecord> getWeightRecords() {
        return weightRecords;
    }

    public long getTs() {
        return ts;
    }

    public long getFirstTs() {
        return firstTs;
    }
}
