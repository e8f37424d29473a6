/*
 * Parses the reply to a sleep time reset in the same way as the upload reply. An optional
 * "analysisResultRecords" array becomes SleepAnalysisResult items, which then go through
 * SleepScore.parseScoreDetails. An optional "timeFrameList" array becomes TimeFrame items. A null
 * JSON object returns at once. Whenever an array is missing, its field keeps its starting value:
 * null for results and an empty list for time frames.
 */
package com.calrovia.component.sleep.protocol;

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

public class SleepResetTimeResponse extends BaseBusinessLogicResponse {
    private List<SleepAnalysisResult> mSleepAnalysisResultList;
    private List<TimeFrame> mTimeFrameList = new ArrayList<>();
    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        if(jsonObject==null) return;

        JSONArray list = jsonObject.optJSONArray("analysisResultRecords");

        if(list !=null){
            mSleepAnalysisResultList = JSON.parseArray( list.toString(), SleepAnalysisResult.class );
            SleepScore.parseScoreDetails(mSleepAnalysisResultList);
        }

        JSONArray timeFrameArray = jsonObject.optJSONArray("timeFrameList");
        if(timeFrameArray != null){
            mTimeFrameList = JSON.parseArray(timeFrameArray.toString(), TimeFrame.class);
        }
    }
    //getting
    public List<SleepAnalysisResult> getSleepAnalysisResultList(){
        return this.mSleepAnalysisResultList;
    }

    public List<TimeFrame> getTimeFrameList() {
        return mTimeFrameList;
    }
}
