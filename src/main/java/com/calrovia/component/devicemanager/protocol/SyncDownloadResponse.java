/*
 * Parses the reply body into a SyncFromServerData bean by turning the org.json object back into
 * text for fastjson, and exposes it by getter.
 */
package com.calrovia.component.devicemanager.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.devicemanager.net.bean.SyncFromServerData;

import org.json.JSONObject;

public class SyncDownloadResponse extends BaseBusinessLogicResponse {

    private SyncFromServerData mSyncFromServerData;
    @Override
    protected void parseJsonData(JSONObject object) throws ProtocolException {
        // A null body skips parsing, so getSyncFromServerData returns null.
        if (object == null)
            return;

        mSyncFromServerData =  JSON.parseObject(object.toString(),SyncFromServerData.class);
    }

    public SyncFromServerData getSyncFromServerData() {
        return mSyncFromServerData;
    }
}
