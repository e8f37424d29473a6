/*
 * Turns a raw JSON response string into a RespondData with fastjson and hands it to an overridable
 * typed onResult, which does nothing by default.
 */
package com.calrovia.component.devicemanager.net.callback;

import com.alibaba.fastjson.JSON;
import com.calrovia.component.devicemanager.net.bean.RespondData;

public class LsRequestResult implements NetRequestCallback {


    @Override
    public void onResult(String data) {
        RespondData result = JSON.parseObject(data, RespondData.class);
        onResult(result);
    }

    /**
     * A subclass overrides this to receive the parsed object; a malformed JSON string fails in
     * parseObject before reaching it.
     */
    public void onResult(RespondData result) {
    }
}
