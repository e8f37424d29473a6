/*
 * Parses the pillow sync-date reply into a SleepSyncDateBean by turning the JSON object back into
 * text and handing it to fastjson. A null object, or any exception during parsing, leaves the bean
 * null. Errors are logged under the "pillow" tag and are never thrown, so callers must null-check
 * getResponseData.
 */
package com.calrovia.component.sleep.protocol;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.sleep.database.module.SleepSyncDateBean;

import org.json.JSONObject;

public class PillowSyncDateResponse extends BaseBusinessLogicResponse {
    private SleepSyncDateBean bean;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        try {
            if(jsonObject != null) {
                bean = JSON.parseObject(jsonObject.toString(), SleepSyncDateBean.class);
                Log.i("pillow", "PillowUpdateDate: " + (bean != null ? JSON.toJSONString(bean) :"解析错误"));
            }
        }catch (Exception e){
            Log.e("pillow", "PillowUpdateDate: 解析出错");
        }

    }

    public SleepSyncDateBean getResponseData(){
        return bean;
    }
}
