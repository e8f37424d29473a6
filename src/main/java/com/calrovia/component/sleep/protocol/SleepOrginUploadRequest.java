/*
 * Builds an upload request that holds raw sleep records and their analysis results. Each list is
 * serialized with Gson to a JSON string, re-parsed into an org.json JSONArray, and added under its
 * own key, so both lists travel as arrays inside one request. The list objects are kept exactly as
 * given, and the getters return those same instances rather than copies.
 */
package com.calrovia.component.sleep.protocol;

import com.google.gson.Gson;
import com.calrovia.component.sleep.database.module.SleepOrigin;
import com.calrovia.component.sleep.database.module.SleepResult;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SleepOrginUploadRequest extends BaseSleepRequest{
    private static final String PARAM_sleepOriginRecords = "sleepOriginRecords";
    private static final String PARAM_sleepAnalysisResultRecords = "sleepAnalysisResultRequestList";
    //睡眠数据列表
    private List<SleepOrigin> mSleepOriginList;
    private List<SleepResult> mSleepResultList;
    public SleepOrginUploadRequest(List<SleepOrigin> sleepOriginList, List<SleepResult> mSleepResultList) {
        setmMethod(1);
        this.mSleepOriginList = sleepOriginList;
        this.mSleepResultList = mSleepResultList;
        addValue(PARAM_sleepOriginRecords, listToJSONSArray(sleepOriginList));

        addValue(PARAM_sleepAnalysisResultRecords, listToJSONSArray2(mSleepResultList));
    }

    /**
     * Returns null for a null list. If the Gson output fails to parse as an array, it falls back
     * to an empty JSONArray, so the key is still added.
     */
    private JSONArray listToJSONSArray(List<SleepOrigin> sleepOriginList){
        if(sleepOriginList ==null){
            return null;
        }
        //使用Gson转换
        try {
            Gson gson = new Gson();
            JSONArray array = new JSONArray(gson.toJson(sleepOriginList));
            return array;
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONArray();
        }
    }
    /**
     * Same conversion as listToJSONSArray, applied to the list of sleep results.
     */
    private JSONArray listToJSONSArray2(List<SleepResult> mSleepResultList){
        if(mSleepResultList ==null){
            return null;
        }
        //使用Gson转换
        try {
            Gson gson = new Gson();
            JSONArray array = new JSONArray(gson.toJson(mSleepResultList));
            return array;
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONArray();
        }
    }
    public List<SleepOrigin> getSleepOriginList(){return  mSleepOriginList;}

    public List<SleepResult> getmSleepResultList(){return mSleepResultList;}

}
