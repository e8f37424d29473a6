/*
 * Builds the achievement request from a flag sent as "isShowAchievementRecord" and a user id
 * string sent as "userId"; neither is checked.
 */
package gz.calrovia.weidong.logic.user.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * 获取用户成就详情和成就分享
 */

public class UserGrowthRequest extends BaseAppRequest {

    public UserGrowthRequest(int isShow,String userId) {
        setmMethod(1);
        addIntValue("isShowAchievementRecord",isShow);
        addStringValue("userId",userId);
    }

    @Override
    public String getUrl() {

        return super.getUrl();
    }

}
