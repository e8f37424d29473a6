/*
 * Builds a request with setmMethod(1), an isConfirmed flag and the given record ids packed into a
 * JSONArray.
 */
package com.calrovia.component.weightmanager.protocol;

import java.util.List;

import org.json.JSONArray;

/**
 * 根据recordIds查询到的体重数据
 *
 */
public class WeightGetRecordsByIdsRequest extends BaseWeightRequest {

    public WeightGetRecordsByIdsRequest(int isConfirmed,List<String> recordIds) {

        setmMethod(1);

        JSONArray jsonArray=new JSONArray();
        // Ids are added in list order, and an empty list sends an empty array.
        for (String BleClientDeviceInfo : recordIds) {
            jsonArray.put(BleClientDeviceInfo);
        }
        addValue("isConfirmed", isConfirmed);
        addValue("recordIds", jsonArray);
    }
}
