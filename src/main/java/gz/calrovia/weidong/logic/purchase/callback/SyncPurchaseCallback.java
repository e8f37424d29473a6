/*
 * Reports a list sync: on success, the server's record list, which is the same list that was
 * cached and stored; otherwise an error code and message.
 */
package gz.calrovia.weidong.logic.purchase.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import gz.calrovia.weidong.logic.purchase.manager.PurchaseRecord;

import java.util.List;

public interface SyncPurchaseCallback extends LogicCallback {
    void onSuccess(List<PurchaseRecord> purchaseRecords);

    void onError(int code, String message);

}
