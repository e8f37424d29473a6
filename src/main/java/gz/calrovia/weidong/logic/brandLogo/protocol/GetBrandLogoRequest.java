/*
 * Builds the brand-logo query. The userId parameter is added only when it is nonzero, so a zero id
 * sends no user parameter.
 */
package gz.calrovia.weidong.logic.brandLogo.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetBrandLogoRequest extends BaseAppRequest {
    private static final String USER_ID = "userId";

    public GetBrandLogoRequest(long userId) {
        setmMethod(1);
        if (userId == 0) {
            return;
        }
        addLongValue(USER_ID, userId);
    }
}
