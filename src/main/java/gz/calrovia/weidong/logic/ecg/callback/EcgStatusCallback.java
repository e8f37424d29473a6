/*
 * Callback reporting that an ECG operation started, or failed with a code and message.
 */
package gz.calrovia.weidong.logic.ecg.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

public interface EcgStatusCallback extends LogicCallback {

    /**
     * 开始
     */
    void onStart();

    /**
     *  错误
     */
    void onError(int errorCode, String msg);
}
