/*
 * Parses the reply to a sleep results query into analysis results, sleep states, remarks and time
 * frames, and bundles the first three into a SleepResultModule. It also reads the "ts" and
 * "firstTs" numbers, and copies the direction from the SleepResultGetRequest that produced it.
 * Results, states and remarks are built in local lists and assigned to the fields only at the end,
 * so after parsing, the module and getList share the same result list. A missing or empty results,
 * state or remark array yields an empty list, never null.
 */
package com.calrovia.component.sleep.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.sleep.database.module.SleepAnalysisResult;
import com.calrovia.component.sleep.database.module.SleepRemark;
import com.calrovia.component.sleep.database.module.SleepResultModule;
import com.calrovia.component.sleep.database.module.SleepStateModule;
import com.calrovia.component.sleep.database.module.TimeFrame;
import com.calrovia.component.sleep.util.SleepScore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 响应数据
 */

public class SleepResultGetResponse extends BaseBusinessLogicResponse {
    private long ts;
    private long firstTs;
    private int direction;

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public long getFirstTs() {
        return firstTs;
    }

    public void setFirstTs(long firstTs) {
        this.firstTs = firstTs;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    private SleepResultModule mResultModle = null;
    private List<SleepAnalysisResult> list = new ArrayList<>();
    private List<SleepStateModule> stateList = new ArrayList<>();
    private List<SleepRemark> remarkList = new ArrayList<>();
    private List<TimeFrame> mTimeFrameList = new ArrayList<>();
    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        List<SleepAnalysisResult> sleepList = new ArrayList<>();
        List<SleepStateModule> stateList = new ArrayList<>();
        List<SleepRemark> remarkList = new ArrayList<>();
        // optLong returns 0 when the key is missing or not a number, so an absent ts or firstTs
        // reads as 0.
        ts = jsonObject.optLong("ts");
        firstTs = jsonObject.optLong("firstTs");
        // Direction is not in the reply body; it is taken from the request. It stays 0 when the
        // request is missing or of another type.
        if(getmRequest() != null && getmRequest() instanceof SleepResultGetRequest){
            direction = ((SleepResultGetRequest)getmRequest()).getDirection();
        }

        JSONArray jsonSleepInfoArray = jsonObject.optJSONArray("analysisResultRecords");
        // Because of the length check, an empty array keeps the fresh empty list instead of going
        // through fastjson.
        if(jsonSleepInfoArray != null && jsonSleepInfoArray.length()>0) {
            sleepList = JSON.parseArray(jsonSleepInfoArray.toString(), SleepAnalysisResult.class);
        }

        JSONArray stateInfoArray = jsonObject.optJSONArray("stateList");
        if(stateInfoArray!=null && stateInfoArray.length()>0){
            // Each state is read field by field with opt getters, so a missing field defaults to
            // an empty string or 0. Only a non-object element throws, and only that element is
            // skipped. Example: three entries where entry 1 is a number yield two SleepStateModule
            // objects.
            for (int i = 0; i < stateInfoArray.length(); i++) {

                try {
                    JSONObject obj = stateInfoArray.getJSONObject(i);
                    String sleepId = obj.optString("sleepId");
                    String clientId = obj.optString("userId");
                    int state = obj.optInt("state");
                    Long analysisTime = obj.optLong("analysisTime");
                    SleepStateModule stateBean = new SleepStateModule(sleepId,clientId,state,analysisTime);
                    stateList.add(stateBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }

        JSONArray remarkInfoArray = jsonObject.optJSONArray("remarkList");
        if(remarkInfoArray!=null && remarkInfoArray.length()>0){
            // Remarks follow the same per-element rule as states: a bad element is printed and
            // skipped, and the rest are kept.
            for (int i = 0; i < remarkInfoArray.length(); i++) {

                try {
                    JSONObject obj = remarkInfoArray.getJSONObject(i);
                    String sleepId = obj.optString("sleepId");
                    Long userId = obj.optLong("userId");
                    String content = obj.optString("content");
                    Long  remarkDate = obj.optLong("remarkDate");
                    SleepRemark remark = new SleepRemark(sleepId,userId,content,remarkDate);
                    String customRemark = obj.optString("customRemark"); //自定义备注可为空，解析不到时为空字符串
                    remark.setCustomRemark(customRemark);
                    remarkList.add(remark);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
        // Unlike the other arrays, time frames are parsed even when the array is empty. A missing
        // key keeps the field's starting empty list.
        JSONArray timeFrameArray = jsonObject.optJSONArray("timeFrameList");
        if(timeFrameArray != null){
            mTimeFrameList = JSON.parseArray(timeFrameArray.toString(), TimeFrame.class);
        }

        this.list = sleepList;
        // Scoring runs on every reply, including one whose result list is empty.
        SleepScore.parseScoreDetails(this.list);

        this.stateList = stateList;
        this.remarkList = remarkList;
        mResultModle = new SleepResultModule(this.list,this.stateList,this.remarkList);
    }

    public SleepResultModule getResultModle() {
        return mResultModle;
    }

    public List<SleepAnalysisResult> getList() {
        return list;
    }

    public List<TimeFrame> getTimeFrameList() {
        return mTimeFrameList;
    }
}
