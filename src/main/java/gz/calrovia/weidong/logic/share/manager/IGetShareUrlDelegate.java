/*
 * Callbacks that receive a share url with a type on success, or an error code and message on
 * failure.
 */
package gz.calrovia.weidong.logic.share.manager;

import com.calrovia.businesslogic.base.logicmanager.IBaseAppLogicManagerDelegate;

public interface IGetShareUrlDelegate extends IBaseAppLogicManagerDelegate {

    void onGetShareUrlSuccess(String url, int type);

    void onGetShareUrlFail(int errorCode, String message);
}
