/*
 * Implements PurchaseService by sending doctor-binding protocol requests through the base logic
 * manager, then dispatching each reply to the matching callback type. Replies arrive in
 * processSuccessResponse and processFailResponse. These tell request kinds apart by the response's
 * originating request class and cast the callback to match, so each request must be sent with its
 * matching callback interface. A synchronized in-memory record list is filled from the database
 * for the logged-in user at construction, and replaced whenever a sync succeeds, when the new list
 * is also queued for writing to the database. An unbind carries the doctor id in an Intent, so the
 * success handler can delete that row.
 */
package gz.calrovia.weidong.logic.purchase.manager;

import android.content.Intent;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.purchase.callback.BindDoctorCallback;
import gz.calrovia.weidong.logic.purchase.callback.DoctorAcceptCallback;
import gz.calrovia.weidong.logic.purchase.callback.QueryDoctorInfoCallback;
import gz.calrovia.weidong.logic.purchase.callback.SyncPurchaseCallback;
import gz.calrovia.weidong.logic.purchase.callback.UnbindDoctorCallback;
import gz.calrovia.weidong.logic.purchase.database.PurchaseEntity;
import gz.calrovia.weidong.logic.purchase.protocol.BindDoctorRequest;
import gz.calrovia.weidong.logic.purchase.protocol.BindDoctorResponse;
import gz.calrovia.weidong.logic.purchase.protocol.DoctorAcceptRequest;
import gz.calrovia.weidong.logic.purchase.protocol.DoctorAcceptResponse;
import gz.calrovia.weidong.logic.purchase.protocol.QueryDoctorInfoRequest;
import gz.calrovia.weidong.logic.purchase.protocol.QueryDoctorInfoResponse;
import gz.calrovia.weidong.logic.purchase.protocol.SyncPurchaseRequest;
import gz.calrovia.weidong.logic.purchase.protocol.SyncPurchaseResponse;
import gz.calrovia.weidong.logic.purchase.protocol.UnbindDoctorRequest;
import gz.calrovia.weidong.logic.purchase.protocol.UnbindDoctorResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PurchaseManager extends BaseAppLogicManager implements PurchaseService {

    @Override
    public void queryInfoByQrcode(String qrcode, QueryDoctorInfoCallback callback) {
        sendRequest(new QueryDoctorInfoRequest(qrcode), callback);
    }

    @Override
    public void syncPurchaseList(SyncPurchaseCallback callback) {
        sendRequest(new SyncPurchaseRequest(), callback);
    }

    @Override
    public void bindDoctor(String qrcode, BindDoctorCallback callback) {
        sendRequest(new BindDoctorRequest(qrcode), callback);
    }

    @Override
    public void unbindDoctor(String id, UnbindDoctorCallback callback) {
        UnbindDoctorRequest request = new UnbindDoctorRequest(id);
        // The id goes into the Intent under DELETE_KEY, and the same key is passed to sendRequest.
        // processSuccessResponse checks that key before reading the id back to remove the stored
        // row.
        Intent intent = new Intent();
        intent.putExtra(DELETE_KEY, id);
        sendRequest(request, callback, DELETE_KEY, intent);
    }

    @Override
    public void doctorAccept(String id, boolean accept, DoctorAcceptCallback callback) {
        DoctorAcceptRequest request = new DoctorAcceptRequest(id, accept);
        sendRequest(request, callback);
    }

    public PurchaseManager() {
        // The list must exist before the load task is queued, because setCacheList locks on it.
        // Being synchronized, single calls are atomic, but callers iterating it should hold its
        // lock.
        mPurchaseRecords = Collections.synchronizedList(new ArrayList<PurchaseRecord>());
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                // Only rows saved under the current login user id are loaded into the cache.
                List<PurchaseEntity> entities = DataService.getInstance().getPurchaseDaoManager().queryByUserId(CalroviaApplication.getLoginUserId2());
                List<PurchaseRecord> recordList = PurchaseConverter.toRecordList(entities);
                setCacheList(recordList);
            }
        });
    }

    /**
     * The list's own lock is held across clear and addAll, so code that also locks the list never
     * sees it half-filled. A null or empty input leaves the cache empty.
     */
    private void setCacheList(List<PurchaseRecord> recordList) {
        synchronized (mPurchaseRecords) {
            if (mPurchaseRecords != null) {
                mPurchaseRecords.clear();
                if (recordList != null && !recordList.isEmpty()) {
                    mPurchaseRecords.addAll(recordList);
                }
            }
        }
    }

    /**
     * This name serves both as the sendRequest key and as the Intent extra name for the unbind id.
     */
    private static final String DELETE_KEY = "delete_record_id";
    private List<PurchaseRecord> mPurchaseRecords;

    @Override
    public List<PurchaseRecord> getPurchaseRecords() {
        // Returns the live cache, not a copy, so its contents change in place after each
        // successful sync.
        return mPurchaseRecords;
    }

    @Override
    public boolean hasPurchaseRecords() {
        return mPurchaseRecords != null && !mPurchaseRecords.isEmpty();
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse protocolResponse, LogicCallback callback, String key, Intent intent) {
        // The base handling runs first, then the request-specific callback below.
        super.processSuccessResponse(protocolResponse, callback, key, intent);
        // The request class selects both the response cast and the callback cast. Passing a
        // callback of another interface for that request would throw ClassCastException.
        if (protocolResponse.getmRequest() instanceof QueryDoctorInfoRequest) {
            final QueryDoctorInfoResponse response = (QueryDoctorInfoResponse) protocolResponse;
            if (callback != null) {
                PurchaseRecord record = response.getRecord();
                ((QueryDoctorInfoCallback) callback).onSuccess(record);
            }
        } else if (protocolResponse.getmRequest() instanceof BindDoctorRequest) {
            if (callback != null) {
                ((BindDoctorCallback) callback).onSuccess();
            }
        } else if (protocolResponse.getmRequest() instanceof SyncPurchaseRequest) {
            final SyncPurchaseResponse syncResponse = (SyncPurchaseResponse) protocolResponse;
            // Only the database write is queued; the cache update and callback below run at once,
            // so the callback can fire before the rows are saved.
            executeReadDbTask(new Runnable() {
                @Override
                public void run() {
                    DataService.getInstance().getPurchaseDaoManager().saveEntities(PurchaseConverter.toEntityList(syncResponse.getRecordList(), CalroviaApplication.getLoginUserId2()));
                }
            });
            // If the response's list is null, this only clears the cache.
            setCacheList(syncResponse.getRecordList());
            if (callback != null) {
                ((SyncPurchaseCallback) callback).onSuccess(syncResponse.getRecordList());
            }
        } else if (protocolResponse.getmRequest() instanceof UnbindDoctorRequest) {
            // The record id is read from the Intent here, before the task is queued, so the task
            // does not use the Intent later. The in-memory cache is left unchanged and keeps the
            // record until the next sync.
            if (key.equals(DELETE_KEY)) {
                final String recordId = intent.getStringExtra(DELETE_KEY);
                executeReadDbTask(new Runnable() {
                    @Override
                    public void run() {
                        DataService.getInstance().getPurchaseDaoManager().removeByKey(recordId);
                    }
                });
            }
            if (callback != null) {
                ((UnbindDoctorCallback) callback).onSuccess();
            }
        } else if (protocolResponse.getmRequest() instanceof DoctorAcceptRequest) {
            if (callback != null) {
                ((DoctorAcceptCallback) callback).onSuccess();
            }
        }
    }

    @Override
    protected void processFailResponse(ProtocolResponse protocolResponse, LogicCallback callback, String key, Intent intent) {
        super.processFailResponse(protocolResponse, callback, key, intent);
        // Each failure branch passes the response's error code and message to the matching
        // callback's onError.
        if (protocolResponse.getmRequest() instanceof QueryDoctorInfoRequest) {
            final QueryDoctorInfoResponse response = (QueryDoctorInfoResponse) protocolResponse;
            if (callback != null) {
                ((QueryDoctorInfoCallback) callback).onError(response.getErrorCode(), response.getErrorMsg());
            }
        } else if (protocolResponse.getmRequest() instanceof BindDoctorRequest) {
            if (callback != null) {
                BindDoctorResponse response = (BindDoctorResponse) protocolResponse;
                ((BindDoctorCallback) callback).onError(response.getErrorCode(), response.getErrorMsg());
            }
        } else if (protocolResponse.getmRequest() instanceof SyncPurchaseRequest) {
            if (callback != null) {
                SyncPurchaseResponse response = (SyncPurchaseResponse) protocolResponse;
                ((SyncPurchaseCallback) callback).onError(response.getErrorCode(), response.getErrorMsg());
            }
        } else if (protocolResponse.getmRequest() instanceof UnbindDoctorRequest) {
            if (callback != null) {
                UnbindDoctorResponse response = (UnbindDoctorResponse) protocolResponse;
                ((UnbindDoctorCallback) callback).onError(response.getErrorCode(), response.getErrorMsg());
            }
        } else if (protocolResponse.getmRequest() instanceof DoctorAcceptRequest) {
            if (callback != null) {
                DoctorAcceptResponse response = (DoctorAcceptResponse) protocolResponse;
                ((DoctorAcceptCallback) callback).onError(response.getErrorCode(), response.getErrorMsg());
            }
        }
    }
}
