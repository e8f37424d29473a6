/*
 * SimpleHttpManager calls this callback with the reply code, message and bean on success, and with
 * only the code and message on failure.
 */
package gz.calrovia.weidong.utils.http;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

public abstract class HttpResultCallback implements LogicCallback {

    public abstract void onSuccess(int resCode, String resMsg, BaseBean baseBean);

    public abstract void onFail(int resCode, String resMsg);


}
