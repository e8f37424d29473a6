package com.calrovia.businesslogic.abtest.manage;

import com.calrovia.businesslogic.abtest.callback.AbTestCallback;

import org.json.JSONObject;

/**
 * A/B test settings: fetched from the server, kept on the phone.
 */
public interface AbTestApi {
    void requestAbtest(AbTestCallback callback);

    JSONObject getLocationAbtest();
}
