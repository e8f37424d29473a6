/*
 * Lets a weight banner request hand the parsed BannerInfo back to its caller.
 */
package gz.calrovia.weidong.logic.banner.manager;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import gz.calrovia.weidong.logic.banner.module.BannerInfo;

public interface BannerCallback extends LogicCallback {

    void onBannerReceived(BannerInfo sInfo);
}
