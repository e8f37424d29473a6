/*
 * Receives the outcome of a brand-logo load: the parsed info on success, or the server message and
 * error code on failure.
 */
package gz.calrovia.weidong.logic.brandLogo.manager;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import gz.calrovia.weidong.logic.brandLogo.info.BrandLogoInfo;

public interface BrandLogoCallback extends LogicCallback {
    void onLoadSuccess(BrandLogoInfo brandLogoInfo);

    void onLoadFailed(String msg, int errorCode);
}
