/*
 * Parses a full weight sync reply into three lists: weight records from "weightList", mood records
 * from "moodList" and target records from "colourBarList". Each array is deserialized with Gson
 * and then patched. Missing ids or weightIds get random UUIDs, and the two date fields of weight
 * records are turned from epoch-millisecond text into formatted strings. With
 * ConfigDefaults.forceOverride, each list is filtered through checkDataValidity(true) into the
 * fields. Without it, the fields are replaced by the parsed lists. ts and firstTs are stored as
 * read.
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
import com.calrovia.component.weightmanager.database.module.WeightMoodRecord;
import com.calrovia.component.weightmanager.database.module.WeightRecord;
import com.calrovia.component.weightmanager.database.module.WeightTargetRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 同步体重信息响应接口定义
 *
 */
public class SyncWeightResponse extends BaseBusinessLogicResponse {

    /**
     * Each field starts as an empty list, so a getter called before parsing returns an empty list
     * rather than null.
     */
    private List<WeightRecord> list = new ArrayList<>();
    private List<WeightTargetRecord> weightTargetRecordList = new ArrayList<>();
    private List<WeightMoodRecord> weightMoodRecordList = new ArrayList<>();
    private long ts;
    private long firstTs=-1;

    public long getTs() {
        return ts;
    }
    public long getFirstTs() {
        return firstTs;
    }

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {

        // These locals share names with the fields; below, a bare name means the freshly parsed
        // list and "this." means the field that the getters return.
        List<WeightRecord> list = new ArrayList<>();
        List<WeightTargetRecord> weightTargetRecordList = new ArrayList<>();
        List<WeightMoodRecord> weightMoodRecordList = new ArrayList<>();
        this.ts = JsonUtil.getLong(jsonData, "ts");
        this.firstTs = JsonUtil.getLong(jsonData, "firstTs");

        JSONArray weightList = JsonUtil.getJsonArray(jsonData, "weightList");
        if (weightList != null) {
            list = new Gson().fromJson(weightList.toString(), new TypeToken<List<WeightRecord>>() {
            }.getType());
            if (list != null) {
                for (WeightRecord record : list) {

                    if (TextUtils.isEmpty(record.getId())) {
                        record.setId(StringUtil.randomUuid());
                    }
                    // Both date fields must hold epoch milliseconds as digit text; for example,
                    // "0" becomes the epoch instant formatted with DateUtils2.getDateTimeFormat().
                    if (!TextUtils.isEmpty(record.getMeasurementDate())) {
                        record.setMeasurementDate(DateUtils2.formatDate(DateUtils2.getDateTimeFormat(), new Date(Long.parseLong(record.getMeasurementDate()))));
                    }
                    if (!TextUtils.isEmpty(record.getCreated())) {
                        record.setCreated(DateUtils2.formatDate(DateUtils2.getDateTimeFormat(), new Date(Long.parseLong(record.getCreated()))));
                        Log.i("WeightParse", "parseJsonData: "+record.getCreated());

                    }
                }
            }
        }

        JSONArray moodList = JsonUtil.getJsonArray(jsonData, "moodList");
        if (moodList != null) {
            weightMoodRecordList = new Gson().fromJson(moodList.toString(), new TypeToken<List<WeightMoodRecord>>() {
            }.getType());
            if (weightMoodRecordList != null) {
                for (WeightMoodRecord record : weightMoodRecordList) {

                    // A mood record with an empty weightId gets a fresh random UUID, so the field
                    // is never left empty.
                    if (TextUtils.isEmpty(record.getWeightId())) {
                        record.setWeightId(StringUtil.randomUuid());
                    }
                }
            }
        }

        JSONArray colourBarList = JsonUtil.getJsonArray(jsonData, "colourBarList");
        if (colourBarList != null) {
            weightTargetRecordList = new Gson().fromJson(colourBarList.toString(), new TypeToken<List<WeightTargetRecord>>() {
            }.getType());
            if (weightTargetRecordList != null) {
                for (WeightTargetRecord record : weightTargetRecordList) {

                    // Target records receive the same weightId backfill as mood records.
                    if (TextUtils.isEmpty(record.getWeightId())) {
                        record.setWeightId(StringUtil.randomUuid());
                    }
                }
            }
        }

        if (ConfigDefaults.forceOverride) {
            //服务器数据校验
            this.list.clear();
            this.weightTargetRecordList.clear();
            this.weightMoodRecordList.clear();
            for (WeightRecord record : list) {
                boolean result = record.checkDataValidity(true);
                if (result) {
                    this.list.add(record);
                }
            }

            for (WeightTargetRecord weightTargetRecord : weightTargetRecordList) {
                boolean result = weightTargetRecord.checkDataValidity(true);
                if (result) {
                    this.weightTargetRecordList.add(weightTargetRecord);
                }
            }

            for (WeightMoodRecord weightMoodRecord : weightMoodRecordList) {
                boolean result = weightMoodRecord.checkDataValidity(true);
                if (result) {
                    this.weightMoodRecordList.add(weightMoodRecord);
                }
            }

            // A size difference means at least one record failed validation; it is only logged,
            // and the valid ones are still kept.
            if (this.list.size() != list.size()) {
                Log.i("WeightCheck", "===SyncWeightResponse  parseJsonData   同步体重信息list数据异常===");
            }

            if (this.weightTargetRecordList.size() != weightTargetRecordList.size()) {
                Log.i("WeightCheck", "===SyncWeightResponse  parseJsonData   同步体重目标weightTargetRecordList数据异常===");
            }

            if (this.weightMoodRecordList.size() != weightMoodRecordList.size()) {
                Log.i("WeightCheck", "===SyncWeightResponse  parseJsonData   同步体重心情checkMoodRecordList数据异常===");
            }

        } else {
            // Here the fields take the parsed list objects themselves, including any patched ids
            // and dates, with no validity check.
            this.list = list;
            this.weightTargetRecordList = weightTargetRecordList;
            this.weightMoodRecordList = weightMoodRecordList;
        }
    }

    public List<WeightRecord> getList() {
        return list;
    }

    public List<WeightTargetRecord> getWeightTargetRecordList() {
        return weightTargetRecordList;
    }

    public List<WeightMoodRecord> getWeightMoodRecordList() {
        return weightMoodRecordList;
    }
}
