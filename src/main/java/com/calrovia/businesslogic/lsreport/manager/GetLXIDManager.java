/*
 * Sends a GetLXIDRequest for a device id and, on success, saves the "data" field of the JSON reply
 * in preferences under "lzid". The request goes out through the base manager's sendRequest, which
 * later calls processSuccessResponse or processFailResponse. Failures are only logged, and nothing
 * is stored.
 */
package com.calrovia.businesslogic.lsreport.manager;

import android.content.Intent;
import android.util.Log;

import com.calrovia.common.PreferenceUtil;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.businesslogic.lsreport.protocol.GetLXIDRequest;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.foundation.ApplicationHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLXIDManager extends BaseAppLogicManager implements IGetLXIDManager {
    private static volatile GetLXIDManager mInstance = null;

    public static final GetLXIDManager getInstance() {
        // The volatile field and the second null check inside the lock mean only one instance is
        // built, even when threads race here.
        if (mInstance == null) {
            synchronized (GetLXIDManager.class) {
                if (mInstance == null) {
                    mInstance = new GetLXIDManager();
                }
            }
        }
        return mInstance;
    }

    private GetLXIDManager() {
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse response, LogicCallback callback, String requestTag, Intent intent) {
        try {
            String responseStr = response.dataBufferToString();
            JSONObject jsonObject = new JSONObject(responseStr);
            // optString yields an empty string when "data" is absent, so such a reply overwrites
            // any saved value with an empty one.
            String lzidno = jsonObject.optString("data");
            PreferenceUtil.putString(ApplicationHolder.getApplication(), "lzid", lzidno);
            
        } catch (JSONException e) {
            // Malformed JSON is printed and skipped, leaving the saved value unchanged.
            e.printStackTrace();
        }
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback callback, String requestTag, Intent intent) {
        
        Log.e("hjl" , response.getErrorMsg());
    }

    @Override
    public void getLXID(String did) {
        GetLXIDRequest getLXIDRequest = new GetLXIDRequest(did);
        sendRequest(getLXIDRequest);
    }

}
