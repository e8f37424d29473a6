/*
 * Listener for a request outcome: success passes the request name and parsed bean, and failure
 * passes a code, the name and a message.
 */
package gz.calrovia.weidong.logic.home.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import gz.calrovia.weidong.utils.http.BaseBean;

public interface HomeRequestCallback extends LogicCallback {

    void onRequestSuccess(String requestName, BaseBean responseBean);

    void onRequestFailed(int requestCode, String requestName, String message);
}
