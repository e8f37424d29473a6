/*
 * Callback that reports an error code, with or without a message.
 */
package gz.calrovia.weidong.logic.base.a;

public interface ErrorCallback extends com.calrovia.commonlogic.logicmanager.LogicCallback {
    void onError(int errorCode);

    void onErrorMessage(int errorCode, String message);

}
