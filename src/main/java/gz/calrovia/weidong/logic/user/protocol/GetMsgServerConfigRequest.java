/*
 * Builds a request carrying the given user id under the key held in USER_ID, with no range check
 * on the id.
 */
package gz.calrovia.weidong.logic.user.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * 登录推送配置获取
 */
public class GetMsgServerConfigRequest extends BaseAppRequest {

    private final String USER_ID = "userId";

    public GetMsgServerConfigRequest(long userId) {
        setmMethod(1);
        addLongValue(USER_ID, userId);
    }

}
