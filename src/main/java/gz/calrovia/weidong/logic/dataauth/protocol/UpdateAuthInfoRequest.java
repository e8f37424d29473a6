/*
 * Request to change one subscription's authorization: method code 1, with the subscription id and
 * the new boolean status as parameters.
 */
package gz.calrovia.weidong.logic.dataauth.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * 修改授权状态请求
 */

public class UpdateAuthInfoRequest extends BaseAppRequest {

    public UpdateAuthInfoRequest(int subscriptionId, boolean authStatus) {
        setmMethod(1);
        addIntValue("subscriptionId", subscriptionId);
        addBoolValue("authStatus", authStatus);
    }
}
