/*
 * Builds a purchase-sync app request that adds no values of its own.
 */
package gz.calrovia.weidong.logic.purchase.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class SyncPurchaseRequest extends BaseAppRequest {

    public SyncPurchaseRequest() {}
}
