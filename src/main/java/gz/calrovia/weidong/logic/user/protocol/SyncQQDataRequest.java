package gz.calrovia.weidong.logic.user.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * Sends a page of the account's steps since stepTime to QQ Health.
 */
public class SyncQQDataRequest extends BaseAppRequest {
    public SyncQQDataRequest(String accessToken, String openId, String pageIndex, long stepTime) {
        setmMethod(1);
        addStringValue("accessToken", accessToken);
        addStringValue("openId", openId);
        addStringValue("pageIndex", pageIndex);
        addLongValue("stepTime", stepTime);
    }
}
