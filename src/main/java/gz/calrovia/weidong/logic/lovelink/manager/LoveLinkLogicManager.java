package gz.calrovia.weidong.logic.lovelink.manager;

import android.content.Intent;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolRequest;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;

import gz.calrovia.weidong.logic.lovelink.callback.LoveLinkCallback;
import gz.calrovia.weidong.logic.lovelink.protocol.MarkReadRequest;
import gz.calrovia.weidong.logic.lovelink.protocol.MarkReadResponse;

/**
 * 爱联模块相关协议管理类
 */
public class LoveLinkLogicManager extends BaseAppLogicManager implements LoveLinkApi {
    @Override
    public void markRead(LoveLinkCallback callback) {
        MarkReadRequest request = new MarkReadRequest();
        sendRequest(request, callback);
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse response, LogicCallback callback, String sourceName, Intent intent) {
        super.processSuccessResponse(response, callback, sourceName, intent);
        super.processSuccessResponse(response, callback, sourceName, intent);
        if (response == null || callback == null) return;
        ProtocolRequest protocolRequest = response.getmRequest();
        if (protocolRequest == null) return;
        if (protocolRequest instanceof MarkReadRequest) {
            handleMarkReadResponse((LoveLinkCallback) callback, (MarkReadResponse) response);
        }
    }

    /**
     * 标记已阅
     */
    private void handleMarkReadResponse(LoveLinkCallback callback, MarkReadResponse response) {
        callback.onDotState(response.haveDot());
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback callback, String sourceName, Intent intent) {
        super.processFailResponse(response, callback, sourceName, intent);
        ProtocolRequest request = response.getmRequest();
        if (request == null) return;
        if (callback instanceof LoveLinkCallback) {
            LoveLinkCallback loveLinkCallback = (LoveLinkCallback) callback;
            loveLinkCallback.onError(response.getErrorCode(), response.getErrorMsg());
        }
    }
}
