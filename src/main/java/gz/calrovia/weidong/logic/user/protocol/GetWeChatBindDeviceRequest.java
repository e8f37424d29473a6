package gz.calrovia.weidong.logic.user.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * The devices the user's WeChat account asks to bind (uid: WeChat user, rid: the request id).
 */
public class GetWeChatBindDeviceRequest extends BaseAppRequest {
    public GetWeChatBindDeviceRequest(String uid, int rid, long accountId) {
        setmMethod(1);
        addStringValue("uid", uid);
        addIntValue("rid", rid);
        addLongValue("userId", accountId);
    }
}
