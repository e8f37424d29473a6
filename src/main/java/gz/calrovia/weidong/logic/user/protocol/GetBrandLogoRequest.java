/*
 * Builds a method-1 brand-logo request, adding the userId parameter only when a non-zero user id
 * is passed.
 */
package gz.calrovia.weidong.logic.user.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * desc   : 获取品牌logo的请求
 */
public class GetBrandLogoRequest extends BaseAppRequest {
    private static final String USER_ID="userId";

    public GetBrandLogoRequest(long userId) {
        setmMethod(1);
        if (userId!=0){
            addLongValue(USER_ID,userId);
        }
    }
}
