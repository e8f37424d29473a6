/*
 * Sends authorization-info queries and updates through the base manager and routes each reply by
 * its request type, to an AuthInfoListener or an AuthUpdateListener. Both the success path and the
 * failure path run the base handling first. Each cast assumes the delegate matches the kind of
 * request it was sent with.
 */
package gz.calrovia.weidong.logic.dataauth.manager;

import android.content.Intent;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;

import gz.calrovia.weidong.logic.dataauth.callback.AuthInfoListener;
import gz.calrovia.weidong.logic.dataauth.callback.AuthUpdateListener;
import gz.calrovia.weidong.logic.dataauth.protocol.GetAuthInfoRequest;
import gz.calrovia.weidong.logic.dataauth.protocol.GetAuthInfoResponse;
import gz.calrovia.weidong.logic.dataauth.protocol.UpdateAuthInfoRequest;
import gz.calrovia.weidong.logic.dataauth.protocol.UpdateAuthInfoResponse;

public class DataAuthManager extends BaseAppLogicManager {

    public void getAuthInfo(AuthInfoListener delegate) {
        sendRequest(new GetAuthInfoRequest(), delegate);

    }

    /**
     * DataAuthDialogHelper calls this with authorized true when the user agrees.
     */
    public void updateAuthInfo(int subscriptionId, boolean authorized, AuthUpdateListener delegate) {
        sendRequest(new UpdateAuthInfoRequest(subscriptionId, authorized), delegate);
    }

    /**
     * Query replies deliver the parsed info list, and update replies deliver the returned state.
     */
    @Override
    protected void processSuccessResponse(ProtocolResponse response, LogicCallback delegate, String logicKey, Intent data) {
        super.processSuccessResponse(response, delegate, logicKey, data);
        if (response != null && response.getmRequest() instanceof GetAuthInfoRequest) {
            GetAuthInfoResponse authInfoResponse = (GetAuthInfoResponse) response;
            ((AuthInfoListener) delegate).onAuthInfoLoaded(authInfoResponse.getDataAuthInfoList());

        } else if (response != null && response.getmRequest() instanceof UpdateAuthInfoRequest) {
            UpdateAuthInfoResponse authInfoResponse = (UpdateAuthInfoResponse) response;
            ((AuthUpdateListener) delegate).onUpdateSucceeded(authInfoResponse.getState());
        }
    }


    /**
     * Failures carry no details; the listener is only told that the query or the update failed.
     */
    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback delegate, String logicKey, Intent dataIntent) {
        super.processFailResponse(response, delegate, logicKey, dataIntent);
        if (response != null && response.getmRequest() instanceof GetAuthInfoRequest) {
            ((AuthInfoListener) delegate).onAuthInfoError();
        } else if (response != null && response.getmRequest() instanceof UpdateAuthInfoRequest) {
            ((AuthUpdateListener) delegate).onUpdateFailed();
        }
    }
}
