/*
 * Sends the sport record requests (totals, a page of unconfirmed records, and confirming records)
 * and routes each reply to its callback. Routing checks both the response class and the callback
 * interface, so a reply reaches a callback only when the pair matches; otherwise only the base
 * class handling runs. Success and failure both run the base handling first.
 */
package gz.calrovia.weidong.logic.healthlife;

import android.content.Intent;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;

import java.util.List;

public class SportRecordNetworkManager extends BaseAppLogicManager {

    /**
     * No parameters are added; the totals come back through onTotalSportRecord or onFailed.
     */
    public void getTotalRunRecord(TotalSportRecordCallback totalSportRecordCallback) {
        sendRequest(new GetTotalSportRecordRequest(), totalSportRecordCallback);
    }

    /**
     * pageIndex and pageSize go straight into the request without checks.
     */
    public void getUnconfirmedList(UnformedListCallback unformedListCallback, int pageIndex, int pageSize) {
        sendRequest(new GetUnconfirmedListRequest(pageIndex, pageSize), unformedListCallback);
    }

    /**
     * The argument order differs from the request's: callback first, then ids, type and all.
     */
    public void updateConfirmed(UploadConfirmedCallback callback, List<Integer> ids, int type, int all) {
        sendRequest(new UploadConfirmedRequest(ids, type, all), callback);
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse response, LogicCallback callback, String msg, Intent intent) {
        super.processSuccessResponse(response, callback, msg, intent);
        // The DTO can be null here when fastjson mapping failed, because the response only logs
        // that error.
        if (response instanceof GetTotalSportRecordResponse && callback instanceof TotalSportRecordCallback) {
            TotalSportRecordDto totalSportRecordDto = ((GetTotalSportRecordResponse) response).getTotalSportRecordDto();
            TotalSportRecordCallback totalSportRecordCallback = ((TotalSportRecordCallback) callback);
            totalSportRecordCallback.onTotalSportRecord(totalSportRecordDto);
        } else if (response instanceof GetUnconfirmedListResponse && callback instanceof UnformedListCallback) {
            UnformedListDto unformedListDto = ((GetUnconfirmedListResponse) response).getUnformedListDto();
            UnformedListCallback unformedListCallback = ((UnformedListCallback) callback);
            unformedListCallback.onUnformedList(unformedListDto);
        } else if (response instanceof UploadConfirmedResponse && callback instanceof UploadConfirmedCallback) {
            UploadConfirmedResponse uploadConfirmedResponse = (UploadConfirmedResponse) response;
            UploadConfirmedCallback uploadConfirmedCallback = (UploadConfirmedCallback) callback;
            // A reply can succeed at the protocol level yet report failure: a data field read as
            // false sends it to onFailed.
            if (uploadConfirmedResponse.isSuccess()) {
                uploadConfirmedCallback.onSuccess();
            } else {
                uploadConfirmedCallback.onFailed();
            }
        }
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback callback, String msg, Intent intent) {
        super.processFailResponse(response, callback, msg, intent);
        // Each failed request maps to the matching callback's onFailed; no DTO or message is
        // passed on.
        if (response instanceof GetTotalSportRecordResponse && callback instanceof TotalSportRecordCallback) {
            TotalSportRecordCallback totalSportRecordCallback = ((TotalSportRecordCallback) callback);
            totalSportRecordCallback.onFailed();
        } else if (response instanceof GetUnconfirmedListResponse && callback instanceof UnformedListCallback) {
            UnformedListCallback unformedListCallback = ((UnformedListCallback) callback);
            unformedListCallback.onFailed();
        } else if (response instanceof UploadConfirmedResponse && callback instanceof UploadConfirmedCallback) {
            UploadConfirmedCallback uploadConfirmedCallback = (UploadConfirmedCallback) callback;
            uploadConfirmedCallback.onFailed();
        }
    }
}
