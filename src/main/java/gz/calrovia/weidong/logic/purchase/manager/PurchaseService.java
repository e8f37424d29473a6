/*
 * Declares the purchase operations the app calls: five asynchronous requests, each reporting
 * through its own callback interface, and two synchronous reads of the cached record list. Each
 * request result reaches the caller only through the callback passed in, never as a return value.
 */
package gz.calrovia.weidong.logic.purchase.manager;

import gz.calrovia.weidong.logic.purchase.callback.BindDoctorCallback;
import gz.calrovia.weidong.logic.purchase.callback.DoctorAcceptCallback;
import gz.calrovia.weidong.logic.purchase.callback.QueryDoctorInfoCallback;
import gz.calrovia.weidong.logic.purchase.callback.SyncPurchaseCallback;
import gz.calrovia.weidong.logic.purchase.callback.UnbindDoctorCallback;

import java.util.List;

public interface PurchaseService {

    public void queryInfoByQrcode(String qrcode, QueryDoctorInfoCallback callback);

    public void syncPurchaseList(SyncPurchaseCallback callback);

    public void bindDoctor(String qrcode,BindDoctorCallback callback);

    public void unbindDoctor(String docotorId, UnbindDoctorCallback callback);

    /**
     * Reading the cache triggers no network request; the list reflects the last database load or
     * successful sync.
     */
    public List<PurchaseRecord> getPurchaseRecords();

    public boolean hasPurchaseRecords();

    public void doctorAccept(String doctorId, boolean accept, DoctorAcceptCallback callback);
}
