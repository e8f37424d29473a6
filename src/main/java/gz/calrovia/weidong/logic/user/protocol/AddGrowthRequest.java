package gz.calrovia.weidong.logic.user.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * 添加分享成长值: tells the server the user shared, which earns growth.
 */
public class AddGrowthRequest extends BaseAppRequest {

    public AddGrowthRequest(long userId) {
        setmMethod(1);
        addStringValue("userId", String.valueOf(userId));
    }
}
