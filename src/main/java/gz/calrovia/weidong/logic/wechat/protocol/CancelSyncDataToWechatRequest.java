/*
 * Cancel-sync request with no fields of its own; the constructor only calls setmMethod(0).
 */
package gz.calrovia.weidong.logic.wechat.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class CancelSyncDataToWechatRequest extends BaseAppRequest {

    public CancelSyncDataToWechatRequest() {
        setmMethod(0);
    }
}
