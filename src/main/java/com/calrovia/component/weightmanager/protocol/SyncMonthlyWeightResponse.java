/*
 * Parses one page of monthly weight averages from ts, firstTs and weightList, using Gson to build
 * the records. Records without an id receive a random UUID, and a created value in epoch
 * milliseconds becomes a formatted date-time string. With ConfigDefaults.forceOverride set,
 * records that fail checkDataValidity(true) are dropped; without it, every parsed record is
 * appended.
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
import com.calrovia.component.weightmanager.database.module.WeightAverageMonthlyRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 同步用户体重
 */
public class SyncMonthlyWeightResponse extends BaseBusinessLogicResponse {

    private List<WeightAverageMonthlyRecord> weightRecords = new ArrayList<>();

    private long ts;

    /**
     * Stays -1 only until parseJsonData replaces it with JsonUtil.getLong's result for firstTs.
     */
    private long firstTs = -1;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        this.ts = JsonUtil.getLong(jsonData, "ts");
        this.firstTs = JsonUtil.getLong(jsonData, "firstTs");
        JSONArray json = JsonUtil.getJsonArray(jsonData,"weightList");
        List<WeightAverageMonthlyRecord> monthlyRecords = new ArrayList<>();
        if (json!=null){
            // Without a weightList the list stays empty and nothing is added below.
            monthlyRecords = new Gson().fromJson(json.toString(),new TypeToken<List<WeightAverageMonthlyRecord>>(){}.getType());
            if (monthlyRecords!=null){
                for (WeightAverageMonthlyRecord monthlyRecord : monthlyRecords) {
                    if (TextUtils.isEmpty(monthlyRecord.getId())){
                        monthlyRecord.setId(StringUtil.randomUuid());
                    }
                    if (!TextUtils.isEmpty(monthlyRecord.getCreated())){
                        // created has to be decimal epoch milliseconds or Long.parseLong throws;
                        // for example, "2000" turns into the Date two seconds after the epoch,
                        // formatted with DateUtils2's date-time format.
                        monthlyRecord.setCreated(DateUtils2.format(DateUtils2.getDateTimeFormat(), new Date(Long.parseLong(monthlyRecord.getCreated()))));
                    }
                }
            }
        }
        if (ConfigDefaults.forceOverride){
            // Emptied first so only records validated in this parse remain.
            weightRecords.clear();
            for (WeightAverageMonthlyRecord monthlyRecord : monthlyRecords) {
                // 只保留校验通过的记录
                if (monthlyRecord.checkDataValidity(true)){
                    weightRecords.add(monthlyRecord);
                }
            }
            // For example, 4 records with 1 invalid leave 3 kept, and the mismatch writes a log
            // line.
            if (weightRecords.size()!=monthlyRecords.size()){
                Log.i("ZED","===SyncMonthlyWeightResponse parseJsonData  weightRecords \u6570\u636e\u5f02\u5e38 ===");
            }
        }else {

            // weightRecords is not cleared on this path, so each parse adds to what is already
            // there.
            for (WeightAverageMonthlyRecord monthlyRecord : monthlyRecords) {
                weightRecords.add(monthlyRecord);
            }
        }
    }

    public List<WeightAverageMonthlyRecord> getWeightRecords() {
        return weightRecords;
    }

    public long getTs() {
        return ts;
    }

    public long getFirstTs() {
        return firstTs;
    }

}
