package gz.calrovia.weidong.logic.base.a;

import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;

/**
 * Callback with a result on success, or a code and message on failure.
 */
public interface LogicCallback extends com.calrovia.commonlogic.logicmanager.LogicCallback {

    void onSuccess(ProtocolResponse result);

    void onFailure(int code, String statusMsg);

}
