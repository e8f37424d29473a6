/*
 * Sends a list of mood records: Gson turns the list into a JSON array string, which is rebuilt as
 * a JSONArray and added under moodList.
 */
package com.calrovia.component.weightmanager.protocol;

import android.util.Log;

import com.google.gson.Gson;
import com.calrovia.component.weightmanager.database.module.WeightMoodRecord;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 *设置体重心情
 */
public class SetWeightMoodRequest extends BaseWeightRequest {
    private String MOODLIST = "moodList";
    public SetWeightMoodRequest(List<WeightMoodRecord> moodList) {
        setmMethod(1);

        try {
            Log.i("xyz", "SetWeightMoodRequest: moodList = "+moodList);
            Gson gson = new Gson();
            // A null list becomes the text null, which JSONArray rejects, so the request then
            // carries no moodList.
            String s = gson.toJson(moodList);
            JSONArray array =new JSONArray(s);
            addValue(MOODLIST, array);
            Log.i("xyz", "SetWeightMoodRequest: array = "+array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
