/*
 * Sends the red dot fetch and clear requests and reacts to their responses. Success and fail
 * responses both go through the base handling first and then into handleResponse. For a fetch
 * response with a non-empty list, handleResponse stores that list in RedDotCache.redDotList and
 * notifies a RedDotCallback. Clear responses are matched by type but change no state here.
 */
package gz.calrovia.weidong.logic.reddot.manager;

import android.content.Intent;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;

import gz.calrovia.weidong.logic.reddot.callback.RedDotCallback;
import gz.calrovia.weidong.logic.reddot.protocol.ClearRedDotRequest;
import gz.calrovia.weidong.logic.reddot.protocol.ClearRedDotResponse;
import gz.calrovia.weidong.logic.reddot.protocol.GetRedDotRequest;
import gz.calrovia.weidong.logic.reddot.protocol.GetRedDotResponse;

public class RedDotManager extends BaseAppLogicManager {

    /**
     * 获取小红点
     */
    public void getRedDot(RedDotCallback callback) {
        // handleResponse notifies this callback only when it implements RedDotCallback and the
        // fetched list has at least one entry.
        sendRequest(new GetRedDotRequest(), callback);
    }

    /**
     * 清除小红点
     * @param redDotId
     */
    public void clearRedDot(int redDotId) {
        // No callback goes with this request, so nothing is notified when the clear completes.
        sendRequest(new ClearRedDotRequest(redDotId));
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse response, LogicCallback callback, String requestTag, Intent data) {
        super.processSuccessResponse(response, callback, requestTag, data);
        handleResponse(response, callback, requestTag, data);
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback callback, String requestTag, Intent data) {
        super.processFailResponse(response, callback, requestTag, data);
        // Fail responses also reach handleResponse, so a GetRedDotResponse with a non-empty list
        // updates the cache even on this path.
        handleResponse(response, callback, requestTag, data);
    }

    private void handleResponse(ProtocolResponse response, LogicCallback callback, String requestTag, Intent data) {

        if (response instanceof GetRedDotResponse) {
            GetRedDotResponse getRedDotResponse = (GetRedDotResponse) response;
            // A null or empty list leaves the previous cache in place and skips the callback, so
            // listeners hear only about lists with at least one item.
            if (getRedDotResponse.getRedDotBean() != null && getRedDotResponse.getRedDotBean() != null
                    && getRedDotResponse.getRedDotBean().size() > 0) {
                // Replaces the whole shared list rather than merging entries into it.
                RedDotCache.redDotList = getRedDotResponse.getRedDotBean();
                if (callback instanceof RedDotCallback) {
                    RedDotCallback clearRedDotCallback = (RedDotCallback) callback;
                    clearRedDotCallback.onRedDotUpdated();
                }
            }
        } else if (response instanceof ClearRedDotResponse) {
            ClearRedDotResponse clearRedDotResponse = (ClearRedDotResponse) response;

        }
    }
}
