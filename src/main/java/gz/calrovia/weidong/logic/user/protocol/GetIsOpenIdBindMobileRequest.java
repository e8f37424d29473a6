/*
 * Builds a request carrying an open id and an account type. Both are added together, and only for
 * a non-empty open id, so a null or empty id sends neither.
 */
package gz.calrovia.weidong.logic.user.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * Description : 检测openID(第三方数据)是否绑定手机号
 */

public class GetIsOpenIdBindMobileRequest extends BaseAppRequest {
    public GetIsOpenIdBindMobileRequest(String openId, int type){
        setmMethod(1);
        if (openId != null && !openId.isEmpty()){
            addStringValue("openId", openId);
            addIntValue("accountType", type);
        }
    }

    @Override
    public String getUrl() {
        return super.getUrl();
    }
}
