/*
 * Sends one request type and turns its outcome into listener calls. appMineAdvRequest hands the
 * request and listener to the base's sendRequest. The base later calls the success or failure hook
 * with that same listener as callback.
 */
package gz.calrovia.weidong.logic.ad.manager;

import android.content.Intent;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;

import gz.calrovia.weidong.logic.ad.callback.AppMineAdvListener;
import gz.calrovia.weidong.logic.ad.protocol.GetAppMineAdvRequest;
import gz.calrovia.weidong.logic.ad.protocol.GetAppMineAdvResponse;

/**
 * Fetches the adverts of the Mine tab and hands them to the tab (AppMineAdvListener).
 */
public class AppMineAdvManager extends BaseAppLogicManager {

    public void appMineAdvRequest(AppMineAdvListener listener) {
        // Without a listener the request is never sent, since nothing could receive the result.
        if (listener == null) {
            return;
        }
        sendRequest(new GetAppMineAdvRequest(), listener);
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse protocolResponse, LogicCallback callback, String action, Intent intent) {
        // The base handling runs first; the listener is told only afterwards.
        super.processSuccessResponse(protocolResponse, callback, action, intent);
        // Both types are checked, so only a GetAppMineAdvResponse reaching an AppMineAdvListener
        // is forwarded.
        if (protocolResponse instanceof GetAppMineAdvResponse && callback instanceof AppMineAdvListener) {
            ((AppMineAdvListener) callback).onAppMineAdvLoaded(((GetAppMineAdvResponse) protocolResponse).advs);
        }
    }

    @Override
    protected void processFailResponse(ProtocolResponse protocolResponse, LogicCallback callback, String action, Intent intent) {
        super.processFailResponse(protocolResponse, callback, action, intent);
        // Failures are matched by the original request through getmRequest, not by the response
        // type.
        if (protocolResponse.getmRequest() instanceof GetAppMineAdvRequest && callback instanceof AppMineAdvListener) {
            ((AppMineAdvListener) callback).onAppMineAdvFailed();
        }
    }
}
