/*
 * Builds a feedback request from an optional sleep state and an optional remark. Each non-null
 * part is turned into JSON with Gson, re-parsed into an org.json JSONObject, and added under its
 * own key, remark first. A null part is neither stored in its field nor added. Both conversions
 * share one try block, so if the remark fails to convert, the state is skipped too and the
 * exception is only printed.
 */
package com.calrovia.component.sleep.protocol;

import com.google.gson.Gson;
import com.calrovia.component.sleep.database.module.SleepRemark;
import com.calrovia.component.sleep.database.module.SleepStateModule;

import org.json.JSONObject;

/**
 * 睡眠点滴图信息反馈数据
 */

public class SleepSetFeedBackRequest  extends BaseSleepRequest {
    private static final String KEY_SLEEP_STATE = "sleepState";
    private static final String KEY_REMARK_INFO = "remarkInfo";
    private SleepStateModule mSleepStateModule;
    private SleepRemark mSleepRemark;

    public SleepSetFeedBackRequest(SleepStateModule mSleepStateModule , SleepRemark mSleepRemark) {
        try {
            if (mSleepRemark != null) {
                this.mSleepRemark = mSleepRemark;
                Gson gson = new Gson();
                String data = gson.toJson(this.mSleepRemark);
                JSONObject jsonObject = new JSONObject(data);
                addValue(KEY_REMARK_INFO, jsonObject);
            }

            if (mSleepStateModule != null) {
                this.mSleepStateModule = mSleepStateModule;
                Gson gson = new Gson();
                String data = gson.toJson(this.mSleepStateModule);
                JSONObject jsonObject = new JSONObject(data);
                addValue(KEY_SLEEP_STATE, jsonObject);
            }

        }catch (Exception e){

            e.printStackTrace();
        }
    }

    public SleepStateModule getSleepStateModule(){return  mSleepStateModule;}


    public SleepRemark getSleepRemark() {
        return mSleepRemark;
    }
}
