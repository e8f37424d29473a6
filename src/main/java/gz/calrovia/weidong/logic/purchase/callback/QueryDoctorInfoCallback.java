/*
 * Reports a QR-code lookup: on success, the PurchaseRecord taken from the response; otherwise an
 * error code and message.
 */
package gz.calrovia.weidong.logic.purchase.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import gz.calrovia.weidong.logic.purchase.manager.PurchaseRecord;

public interface QueryDoctorInfoCallback extends LogicCallback {
    
    void onSuccess(PurchaseRecord record);

    void onError(int code, String message);

}
