/*
 * Sends two requests, a white-list check and a drainage configuration fetch, and routes each
 * successful reply to the callback by response type. Both senders take a DrainageConfigCallback,
 * and that same object later receives the result. Failures are not forwarded here; only the base
 * handling runs for them.
 */
package gz.calrovia.weidong.logic.home.manager;

import android.content.Intent;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;

import gz.calrovia.weidong.logic.home.DrainageConfigRequest;
import gz.calrovia.weidong.logic.home.DrainageConfigResponse;
import gz.calrovia.weidong.logic.home.IsWhiteListRequest;
import gz.calrovia.weidong.logic.home.IsWhiteListResponse;
import gz.calrovia.weidong.logic.home.callback.DrainageConfigCallback;
import gz.calrovia.weidong.logic.home.callback.HomeConfirmCallback;
import gz.calrovia.weidong.logic.home.bean.DrainageConfigInfo;

import java.util.List;

public class DrainageConfigManager extends BaseAppLogicManager {

    public void sendIsWhiteListRequest(DrainageConfigCallback callback){
        sendRequest(new IsWhiteListRequest(),callback);
    }

    public void sendDrainageConfigRequest(DrainageConfigCallback callback){
        sendRequest(new DrainageConfigRequest(), callback);
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse response, LogicCallback callback, String wakeCode, Intent intent) {
        super.processSuccessResponse(response, callback, wakeCode, intent);
        if (response == null) {
            return;
        }
        if (response instanceof IsWhiteListResponse) {
            // The callback from sendIsWhiteListRequest is cast to HomeConfirmCallback, so the
            // object passed there must implement that interface as well or the cast throws.
            boolean receiveSuccess = ((IsWhiteListResponse) response).getIsWhiteList();
            ((HomeConfirmCallback) callback).onConfirmResult(receiveSuccess);
        } else if (response instanceof DrainageConfigResponse) {
            // The list goes to the callback as returned, with no filtering, so it may be null or
            // empty.
            List<DrainageConfigInfo> infoList = ((DrainageConfigResponse) response).getDrainageConfigInfo();
            ((DrainageConfigCallback) callback).onDrainageConfigLoaded(infoList);
        }
    }


    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback callback, String wakeCode, Intent intent) {
        // Nothing beyond the base handling happens, so neither callback hears of a failed request
        // from this manager.
        super.processFailResponse(response, callback, wakeCode, intent);
    }
}
