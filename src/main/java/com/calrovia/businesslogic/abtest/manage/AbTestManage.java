/*
 * Fetches A/B test configuration from the server for the current user and app build, caches the
 * returned JSON in shared preferences, and gives callers either the fresh server data or the
 * cached copy. requestAbtest sends an AbTestRequest through the base manager's sendRequest, and
 * the result arrives in processSuccessResponse or processFailResponse. On success the data is
 * saved first and then reported as NETWORK. When the server returns no data, or the call fails,
 * loadLocationData falls back to the cache and reports LOCATION, or reports a failure when the
 * cache is empty.
 */
package com.calrovia.businesslogic.abtest.manage;

import android.content.Intent;

import com.calrovia.businesslogic.abtest.callback.AbTestCallback;
import com.calrovia.businesslogic.abtest.protocol.AbTestRequest;
import com.calrovia.businesslogic.abtest.protocol.AbTestResponse;
import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.foundation.storage.SharedPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class AbTestManage extends BaseAppLogicManager implements AbTestApi {

    /**
     * Source codes passed to onGetAbtestSucceed: LOCATION marks data read from the preference
     * cache, and NETWORK marks data taken from the server response.
     */
    public static final int LOCATION = 0;
    public static final int NETWORK = 1;
    private volatile static AbTestManage sAbTestManage;
    private final String ABTEST_VERSION = "abtest_version";
    private final String ABTEST_JSON = "abtest_json";

    public AbTestManage() {

    }

    /**
     * Lazily creates the shared instance with double-checked locking; the volatile field makes the
     * fully built instance visible to other threads.
     */
    public static AbTestApi getInstance() {
        if (sAbTestManage == null) {
            synchronized (AbTestManage.class) {
                if (sAbTestManage == null) {
                    sAbTestManage = new AbTestManage();
                }
            }
        }
        return sAbTestManage;
    }

    @Override
    public void requestAbtest(AbTestCallback callback) {
        // The user id is 0 when no valid numeric account id is stored, as getUserIdWithLong falls
        // back to 0.
        AbTestRequest request = new AbTestRequest(LSAccountManager.getInstance().getUserIdWithLong(), AppConfig.getAppType(), ApplicationHolder.getChannel(), ApplicationHolder.getAppName(), ApplicationHolder.getVersionCode());
        sendRequest(request, callback);
    }

    /**
     * 获取本地保存的 abtest数据
     *
     * @return abtest数据
     */
    @Override
    public JSONObject getLocationAbtest() {
        return getAbtestData();
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback callback, String action, Intent intent) {
        super.processFailResponse(response, callback, action, intent);
        if (callback == null) {
            return;
        }
        if (!(callback instanceof AbTestCallback)) {
            return;
        }
        loadLocationData(response, (AbTestCallback) callback);
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse response, LogicCallback callback, String action, Intent intent) {
        super.processSuccessResponse(response, callback, action, intent);

        // Only A/B test replies are handled here; the cast below relies on any response to an
        // AbTestRequest being an AbTestResponse.
        if (!(response.getmRequest() instanceof AbTestRequest)) {
            return;
        }

        AbTestResponse res = (AbTestResponse) response;

        // Saving happens before the callback checks, so the cache is refreshed even when no
        // callback was given.
        saveAbtestData(res);// 保存ab test 数据

        if (callback == null) {
            return;
        }
        if (!(callback instanceof AbTestCallback)) {
            return;
        }

        if (res.getABTestData() != null) {
            ((AbTestCallback) callback).onGetAbtestSucceed(NETWORK, res.getABTestData());
        } else {
            loadLocationData(response, (AbTestCallback) callback);
        }

    }

    private void loadLocationData(ProtocolResponse response, AbTestCallback callback) {
        // getAbtestData never returns null, so an empty object here means nothing usable is
        // cached, and the server's error message and code are reported instead.
        JSONObject locationData = getAbtestData();
        if (locationData == null || locationData.length() == 0) {
            String errorMsg = response.getErrorMsg();
            int errorCode = response.getErrorCode();
            callback.onGetAbtestFail(errorMsg, errorCode);
        } else {
            callback.onGetAbtestSucceed(LOCATION, locationData);
        }
    }

    private String getVersion() {
        return SharedPrefs.getInstance().getString(ABTEST_VERSION, "1.0.0");
    }

    private void saveAbtestData(AbTestResponse res) {
        if (res.getABTestData() == null) {
            return;
        }
        SharedPrefs.getInstance().putString(ABTEST_JSON, res.getABTestData().toString());
    }

    private JSONObject getAbtestData() {
        // A missing key defaults to "{}" and unparseable text yields an empty object, so callers
        // always get a JSONObject.
        String abTestJson = SharedPrefs.getInstance().getString(ABTEST_JSON, "{}");
        try {
            return new JSONObject(abTestJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

}
