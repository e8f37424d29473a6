/*
 * Logic callback that reports either plain success or an error code with a message.
 */
package gz.calrovia.weidong.logic.sportitem.manager;

import com.calrovia.businesslogic.base.logicmanager.BaseLogicCallback;

public interface ResultCallback extends BaseLogicCallback {
    void onSuccess();

    void onError(int code, String msg);

}
