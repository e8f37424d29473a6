/*
 * Parses the reply to a sleep origin upload into analysis results and time frames. Results are
 * parsed with fastjson from the array's text and then passed to SleepScore.parseScoreDetails
 * before the getters return them. Both arrays are optional. A missing "analysisResultRecords"
 * leaves the result list null and skips scoring. A missing "timeFrameList" keeps the empty list
 * the field starts with.
 */
package com.calrovia.component.sleep.protocol;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.sleep.database.module.SleepAnalysisResult;
import com.calrovia.component.sleep.database.module.TimeFrame;
import com.calrovia.component.sleep.util.SleepScore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SleepOrginUploadResponse extends BaseBusinessLogicResponse {
        private List<SleepAnalysisResult> mSleepAnalysisResultList;
        private List<TimeFrame> mTimeFrameList = new ArrayList<>();
        @Override
        protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
            // optJSONArray returns null both when the key is missing and when its value is not an
            // array.
            JSONArray list = jsonObject.optJSONArray("analysisResultRecords");
        if(list !=null){
            mSleepAnalysisResultList = JSON.parseArray( list.toString(), SleepAnalysisResult.class );
            SleepScore.parseScoreDetails(mSleepAnalysisResultList);
        }

        JSONArray timeFrameArray = jsonObject.optJSONArray("timeFrameList");
        if(timeFrameArray != null){
            mTimeFrameList = JSON.parseArray(timeFrameArray.toString(), TimeFrame.class);
        }

            Log.i("tag: ", "SleepOrginUploadResponse请求成功");

    }
    //getting
    public List<SleepAnalysisResult> getSleepAnalysisResultList(){
        return this.mSleepAnalysisResultList;
    }

    public List<TimeFrame> getTimeFrameList() {
        return mTimeFrameList;
    }
}
