/*
 * Builds a request whose only parameter is the user id under "userId", added only when the id is
 * non-null and positive; otherwise no parameter is added.
 */
package gz.calrovia.weidong.logic.user.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * Description : 根据user查询是否绑定openId
 */

public class GetBindTencentRequest extends BaseAppRequest {
    public GetBindTencentRequest(Long openId){
        setmMethod(1);
        if (openId != null && openId > 0){
            addLongValue("userId", openId);
        }
    }

    @Override
    public String getUrl() {

        return super.getUrl();
    }
}
