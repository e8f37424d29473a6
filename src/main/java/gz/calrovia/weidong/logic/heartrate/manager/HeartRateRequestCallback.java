/*
 * Single-method callback reporting a failed request by return code and message.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.businesslogic.base.logicmanager.BaseCallback;

public interface HeartRateRequestCallback extends BaseCallback {

    void onRequestFail(int retCode, String msg);

}
