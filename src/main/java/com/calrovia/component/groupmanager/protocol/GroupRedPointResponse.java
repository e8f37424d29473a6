/*
 * Reads whether the server reports a red point for groups.
 */
package com.calrovia.component.groupmanager.protocol;

import android.util.Log;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class GroupRedPointResponse extends BaseBusinessLogicResponse {

    private boolean haveRedPoint;

    @SuppressWarnings("unchecked")
    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {

        Log.i("GroupLog", "GroupRedPointResponse parseJsonData jsonData = " + jsonData);
        // Only a "result" of exactly 1 sets the flag. A missing key defaults to 0, so it gives
        // false, as does any other value such as 2.
        haveRedPoint = jsonData.optInt("result", 0) == 1;

    }

    public boolean isHaveRedPoint() {
        return haveRedPoint;
    }
}
