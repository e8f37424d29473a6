/*
 * Callback for an app request: success hands over the parsed ProtocolResponse, and failure gives a
 * code and a status message.
 */
package gz.calrovia.weidong.logic.base.callback;

import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;

public interface AppRequestCallback extends com.calrovia.commonlogic.logicmanager.LogicCallback {

    void onSuccess(ProtocolResponse result);

    void onFailure(int code, String statusMsg);

}
