/*
 * Reads the pillow upload reply by taking the "list" value as a string and parsing it with
 * fastjson into PillowSleepUploadResult items. getString throws when the key is missing. That
 * exception, or any other, is caught and printed, which leaves the list null for a fresh response,
 * so getResponseData may return null.
 */
package com.calrovia.component.sleep.protocol;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.sleep.database.module.PillowSleepUploadResult;

import java.util.List;

import org.json.JSONObject;

public class SleepPillowUploadResponse extends BaseBusinessLogicResponse {
    List<PillowSleepUploadResult> list;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        try {
            Log.i("pillow", "上传成功"+jsonObject.toString());
            list = JSON.parseArray(jsonObject.getString("list"), PillowSleepUploadResult.class);
            Log.i("pillow", "上传成功"+list.toString());
        }catch (Exception e){
         e.printStackTrace();
        }

    }
    public List<PillowSleepUploadResult> getResponseData(){
        return list;
    }
}
