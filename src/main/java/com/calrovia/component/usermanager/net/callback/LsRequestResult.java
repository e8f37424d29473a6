/*
 * Adapts the string-based NetRequestResult to typed handling. The raw response is parsed as JSON
 * into RespondData and passed to a second onResult, which is an empty hook that subclasses
 * override.
 */
package com.calrovia.component.usermanager.net.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.calrovia.component.usermanager.net.bean.RespondData;

/**
 * 网络返回消息处理类
 * 对于后台的返回
 *
 */
public class LsRequestResult implements  NetRequestResult{
    private static final String TAG = LsRequestResult.class.getSimpleName();
    @Override
    public void onResult(String response) {
        // 响应内容可能包含登录凭证，不写入日志
        Log.d(TAG, "onResult() called");
        onResult(JSON.parseObject(response,RespondData.class));
    }

    public void onResult(RespondData response){}
}
