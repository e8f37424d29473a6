package com.calrovia.businesslogic.abtest.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import org.json.JSONObject;

/**
 * Result of AbTestApi.requestAbtest: the settings and where they came from (AbTestManage.NETWORK or
 * LOCATION), or the error.
 */
public interface AbTestCallback extends LogicCallback {
    void onGetAbtestSucceed(int source, JSONObject data);

    void onGetAbtestFail(String errorMsg, int errorCode);
}
