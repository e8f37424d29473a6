/*
 * Builds the upload of conflict weight records, from one record or a list, under the key records.
 * Each record is serialized with fastjson and reparsed as an org.json object, and its
 * measurementDate is replaced by epoch milliseconds. No userId is added here.
 */
package com.calrovia.component.weightmanager.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.component.weightmanager.database.module.WeightRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交数据
 */
public class SubmitConflictWeightRequest extends BaseWeightRequest {

    private String RECORD_LIST = "records";

    public SubmitConflictWeightRequest(WeightRecord record) {
        setmMethod(1);
        List<WeightRecord> records = new ArrayList<>();
        // A null record leaves the list empty, so an empty records array is still added.
        if (record!=null){
            records.add(record);
        }
        JSONArray array = new JSONArray();
        for (WeightRecord weightRecord : records) {
            try {
                String json = JSON.toJSONString(weightRecord);
                JSONObject jsonObject = new JSONObject(json);
                // The serialized date is replaced by getMeasurementDate_Date().getTime(); for
                // example, a date one second after the epoch becomes 1000.
                jsonObject.remove("measurementDate");
                jsonObject.put("measurementDate",weightRecord.getMeasurementDate_Date().getTime());
                array.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        try {
            addValue(RECORD_LIST, array);
        } catch (Exception e) {
        }
    }

    public SubmitConflictWeightRequest(List<WeightRecord> records) {
        setmMethod(1);
        List<WeightRecord> recordList = new ArrayList<>();
        // A null or empty list gives an empty array; otherwise the records are copied into a new
        // list before serializing.
        if (records!=null&& !records.isEmpty()){
            recordList.addAll(records);
        }
        JSONArray array = new JSONArray();
        for (WeightRecord weightRecord : recordList) {
             try {
                 String json = JSON.toJSONString(weightRecord);
                 JSONObject jsonObject = new JSONObject(json);
                 jsonObject.remove("measurementDate");
                 jsonObject.put("measurementDate",weightRecord.getMeasurementDate_Date().getTime());
                 array.put(jsonObject);
             } catch (JSONException e) {
                 e.printStackTrace();
             }
        }
        try {
            addValue(RECORD_LIST, array);
        } catch (Exception e) {
        }
    }
}
