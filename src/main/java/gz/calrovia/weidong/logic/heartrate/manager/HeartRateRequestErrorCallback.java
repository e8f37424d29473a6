/*
 * Single-method callback reporting a request error through a return code and message.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.businesslogic.base.logicmanager.BaseCallback;

public interface HeartRateRequestErrorCallback extends BaseCallback {

    void onRequestError(int retCode, String msg);

}
