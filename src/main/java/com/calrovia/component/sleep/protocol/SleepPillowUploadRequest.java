/*
 * Builds the upload request for pillow sleep records. The list is serialized with fastjson,
 * re-parsed into an org.json JSONArray, and added under "sleepPillowUploadModelList". A null list
 * sets method code 1 and returns before anything is stored, so no parameter is added and
 * getRequestData returns null. If the JSON text fails to parse, an empty array is added instead.
 */
package com.calrovia.component.sleep.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.component.sleep.database.module.PillowSleepOrigin;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SleepPillowUploadRequest extends BaseSleepRequest {
    List<PillowSleepOrigin> requestData;

    public SleepPillowUploadRequest(List<PillowSleepOrigin> dataList) {
        setmMethod(1);
        if(dataList == null) return;
        this.requestData = dataList;
        addValue("sleepPillowUploadModelList", listToJSONSArray(requestData));

    }

    private JSONArray listToJSONSArray(List<PillowSleepOrigin> dataList){
        if(dataList ==null){
            return null;
        }
        try {
            return new JSONArray(JSON.toJSONString( dataList ));
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONArray();
        }
    }

    public List<PillowSleepOrigin> getRequestData() {
        return requestData;
    }
}
