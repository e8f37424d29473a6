/*
 * Builds a request that sends sleep state feedback as a JSON array under "sleepStateList". Each
 * SleepStateModule is copied into a SleepStateList with the same sleep id, user id, state and
 * analysis time. That list is serialized with Gson and re-parsed into an org.json JSONArray. An
 * empty input list adds an empty array.
 */
package com.calrovia.component.sleep.protocol;

import com.google.gson.Gson;
import com.calrovia.component.sleep.database.module.SleepStateList;
import com.calrovia.component.sleep.database.module.SleepStateModule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SleepStateFedBackRequest extends BaseSleepRequest {
    private static final String PARAM_sleep_State_List = "sleepStateList";
    private List<SleepStateModule> mSleepStateModuleList;

    public SleepStateFedBackRequest(List<SleepStateModule> SleepStateModuleList ) {
        setmMethod(1);
        this.mSleepStateModuleList = SleepStateModuleList;

        List<SleepStateList> mSleepStateList = new ArrayList<>();
        for(int i=0;i<mSleepStateModuleList.size();i++){
            long TimeMinute = mSleepStateModuleList.get(i).getAnalysisTime();
            SleepStateList  mSleepState =new SleepStateList(mSleepStateModuleList.get(i).getSleepId(),mSleepStateModuleList.get(i).getUserId(),
                    mSleepStateModuleList.get(i).getState(),TimeMinute);
            mSleepStateList.add(mSleepState);
        }
        //mSleepStateList 转成jsonArray

        try {
            Gson gson = new Gson();
            String data = gson.toJson(mSleepStateList);
            JSONArray jsonArray = new JSONArray(data);
            addValue(PARAM_sleep_State_List, jsonArray);
        } catch (JSONException e) {
        }
    }

    public List<SleepStateModule> getSleepStateModuleList(){return  mSleepStateModuleList;}

    /**
     * Replaces only the stored list; the parameter added in the constructor stays as it was.
     */
    public void setSleepStateModuleList(List<SleepStateModule> SleepStateModuleList ){
        this.mSleepStateModuleList = SleepStateModuleList;
    }
}
