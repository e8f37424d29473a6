/*
 * Callback for a details load: receives the loaded ECG details, or an error code and message.
 */
package gz.calrovia.weidong.logic.ecg.callback;

import gz.calrovia.weidong.logic.ecg.module.EcgDetailsData;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

public interface EcgDetailsCallback extends LogicCallback {

    void onDetailsLoaded(EcgDetailsData details);

    void onError(int errorCode, String msg);
}
