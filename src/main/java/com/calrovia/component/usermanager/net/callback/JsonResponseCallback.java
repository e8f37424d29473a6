package com.calrovia.component.usermanager.net.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.calrovia.component.usermanager.net.bean.RespondData;

/**
 * @Description:parses the server response into RespondData
 */
public class JsonResponseCallback implements ResponseCallback {
    private static final String LOG_TAG = "d";

    public JsonResponseCallback() {
    }

    /**
     * Malformed JSON makes fastjson throw here, before onData is reached.
     */
    @Override
    public void onResponse(String json) {
        // Only the length of the response text is logged before it is parsed.
        Log.d(LOG_TAG, "onResult() called with response length = " + (json == null ? 0 : json.length()));
        RespondData data = JSON.parseObject(json, RespondData.class);
        onData(data);
    }

    /**
     * Empty hook; subclasses override it to receive the parsed RespondData.
     */
    public void onData(RespondData respondData) {

    }
}
