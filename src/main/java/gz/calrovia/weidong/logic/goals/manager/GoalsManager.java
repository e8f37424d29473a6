/*
 * Sends the open-health-travel request through the base logic manager and returns its state to the
 * caller. The base class later calls processSuccessResponse, which runs the parent handling first
 * and then forwards the parsed state.
 */
package gz.calrovia.weidong.logic.goals.manager;

import android.content.Intent;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;

import gz.calrovia.weidong.logic.goals.callback.OpenHealthTravelCallback;
import gz.calrovia.weidong.logic.goals.protocol.OpenHealthTravelRequest;
import gz.calrovia.weidong.logic.goals.protocol.OpenHealthTravelResponse;

/**
 * 目标逻辑管理器
 *
 */
public class GoalsManager extends BaseAppLogicManager {
   /**
     * 打开健康之旅
     * @param callback
     */
    public void openHealthTravel(OpenHealthTravelCallback callback){
        OpenHealthTravelRequest  request =new OpenHealthTravelRequest ();
        sendRequest(request,callback);
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse response, LogicCallback callback, String prefixUtl, Intent intent) {
        super.processSuccessResponse(response, callback, prefixUtl, intent);
        // Only responses whose request is an OpenHealthTravelRequest are forwarded, and a null
        // callback skips delivery. The cast assumes the callback sent with this request is an
        // OpenHealthTravelCallback.
        if (response.getmRequest() instanceof OpenHealthTravelRequest&&callback!=null) {
            handleOpenTealthTravelResponse((OpenHealthTravelCallback) callback,(OpenHealthTravelResponse)response);
        }
    }

    private void handleOpenTealthTravelResponse(OpenHealthTravelCallback callback, OpenHealthTravelResponse response){
        callback.onResult(response.getState());
    }
}
