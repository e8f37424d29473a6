/*
 * Builds a request carrying a mobile number and an account type. Both are added together, and only
 * for a non-empty mobile, so a null or empty number sends neither.
 */
package gz.calrovia.weidong.logic.user.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * Description : 通过手机号检查openId(第三方数据)绑定情况
 */

public class GetIsMobileBindOpenIdRequest extends BaseAppRequest {
    public GetIsMobileBindOpenIdRequest(String mobile, int type){
        setmMethod(1);
        if (mobile != null && !mobile.isEmpty()){
            addStringValue("mobile", mobile);
            addIntValue("accountType", type);
        }
    }

    @Override
    public String getUrl() {
        return super.getUrl();
    }
}
