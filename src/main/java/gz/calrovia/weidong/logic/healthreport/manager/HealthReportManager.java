/*
 * Sends the health-report red-dot request and passes the server's reply to the caller's callback.
 * getHealthReportRedDot builds a request from the business key and sends it with the inherited
 * sendRequest. The two overrides below handle success and failure replies. Each runs the base
 * handling first, then chooses the callback method from the reply or its originating request.
 */
package gz.calrovia.weidong.logic.healthreport.manager;

import android.content.Intent;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolRequest;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;

import gz.calrovia.weidong.logic.healthreport.callback.HealthReportCallback;
import gz.calrovia.weidong.logic.healthreport.protocol.HealthReportRedDotRequest;
import gz.calrovia.weidong.logic.healthreport.protocol.HealthReportRedDotResponse;

public class HealthReportManager extends BaseAppLogicManager {

    /**
     * 获取体检报告红点信息
     */
    public void getHealthReportRedDot(String bizKey, HealthReportCallback callback) {
        HealthReportRedDotRequest request = new HealthReportRedDotRequest(bizKey);
        sendRequest(request, callback);
    }
    @Override
    protected void processSuccessResponse(ProtocolResponse _response, LogicCallback callback, String strUrl, Intent intent) {
        // Base processing runs before the null checks, so it also receives a null response or
        // callback.
        super.processSuccessResponse(_response, callback, strUrl, intent);
        if (_response == null || callback == null) {
            return;
        }
        // The originating request decides how the reply is read: only a red-dot request is handled
        // here, and any other request gets just the base processing.
        ProtocolRequest request = _response.getmRequest();
        if (request == null) return;
        if (request instanceof HealthReportRedDotRequest) {
            handleGetHealthReportRedDotResponse((HealthReportCallback) callback, (HealthReportRedDotResponse) _response);
        }
    }
    //获取体检报告消息提示
    private void handleGetHealthReportRedDotResponse(HealthReportCallback callback, HealthReportRedDotResponse response) {
        // The badge is null when the reply body was null, because the response then skips parsing.
        callback.onRedBadgeReceived(response.getRedBadge());
    }


    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback callback, String strUrl, Intent intent) {
        super.processFailResponse(response, callback, strUrl, intent);
        // The error is passed on only when the reply still carries its request and the callback is
        // a HealthReportCallback; otherwise only the base handling runs.
        if (response.getmRequest() == null || !(callback instanceof HealthReportCallback))
            return;
        ((HealthReportCallback) callback).onError(response.getErrorCode(), response.getErrorMsg());
    }
}
