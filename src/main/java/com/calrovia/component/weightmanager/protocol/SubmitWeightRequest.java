/*
 * Builds the weight upload for one record or a list: the user id goes under userId and the records
 * under recordList. Each record is serialized with fastjson and reparsed as an org.json object,
 * and its measurementDate is replaced by epoch milliseconds.
 */
package com.calrovia.component.weightmanager.protocol;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.calrovia.component.weightmanager.database.module.WeightRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交数据
 */
public class SubmitWeightRequest extends BaseWeightRequest {

    private Gson mGson = new Gson();
    private String USER_ID = "userId";
    private String RECORD_LIST = "recordList";

    public SubmitWeightRequest(WeightRecord record) {
        setmMethod(1);
        addLongValue(USER_ID, userId);
        List<WeightRecord> records = new ArrayList<>();
        // A null record leaves the list empty, so userId and an empty recordList are still added.
        if (record!=null){
            records.add(record);
        }
        JSONArray array = new JSONArray();
        for (WeightRecord weightRecord : records) {
            try {
                String json = JSON.toJSONString(weightRecord);
                JSONObject jsonObject = new JSONObject(json);
                jsonObject.remove("measurementDate");
                // Replaces the serialized date with getMeasurementDate_Date().getTime(); for
                // example, a date two seconds after the epoch becomes 2000.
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

    public SubmitWeightRequest(List<WeightRecord> records) {
        setmMethod(1);
        addLongValue(USER_ID, userId);
        JSONArray array = new JSONArray();
        // Iterates the caller's list directly, so the list must be non-null.
        for (WeightRecord weightRecord : records) {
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
