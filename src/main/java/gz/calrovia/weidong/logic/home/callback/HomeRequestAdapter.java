/*
 * Implements both HomeRequestCallback methods with empty bodies, so subclasses override only the
 * success or failure handler they need.
 */
package gz.calrovia.weidong.logic.home.callback;

import gz.calrovia.weidong.utils.http.BaseBean;

public abstract class HomeRequestAdapter implements HomeRequestCallback {


    @Override
    public void onRequestSuccess(String requestName, BaseBean responseBean) {

    }

    @Override
    public void onRequestFailed(int requestCode, String requestName, String message) {

    }

}
