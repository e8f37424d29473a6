/*
 * Callback contract for a banner fetch: the caller gets either an int error code with a message,
 * or a BannerInfo result.
 */
package gz.calrovia.weidong.logic.banner.manager;

import com.calrovia.commonlogic.logicmanager.IBaseLogicManagerDelegate;

import gz.calrovia.weidong.logic.banner.module.BannerInfo;

public interface GetBannerDelegate extends IBaseLogicManagerDelegate {

    void getBannerError(int errCode, String errMsg);

    void getBannerSucceed(BannerInfo successObject);
}
