/*
 * Fetches home tips for a months value and confirms a tip by its id, passing the results to
 * HomeTipsCallback or HomeStatusCallback. The success override picks a handler by the type of the
 * original request, and each handler then checks the response type before it casts the callback.
 * Failures get only the base handling. Each callback type must match the request that was sent
 * with it.
 */
package gz.calrovia.weidong.logic.home.manager;

import android.content.Intent;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;

import gz.calrovia.weidong.logic.home.ConfirmHomeTipsRequest;
import gz.calrovia.weidong.logic.home.ConfirmHomeTipsResponse;
import gz.calrovia.weidong.logic.home.GetHomeTipsRequest;
import gz.calrovia.weidong.logic.home.GetHomeTipsResponse;
import gz.calrovia.weidong.logic.home.callback.HomeStatusCallback;
import gz.calrovia.weidong.logic.home.callback.HomeTipsCallback;
import gz.calrovia.weidong.logic.home.bean.HomeTipsInfo;

import java.util.List;

public class GetHomeTipsManager extends BaseAppLogicManager {

    public void getHomeTips(HomeTipsCallback callback, String months) {
        // The constant 1 goes into the request along with months as given; months is not checked
        // here.
        sendRequest(new GetHomeTipsRequest(1, months), callback);
    }

    public void confirmHomeTips(HomeStatusCallback callback, long homeTipsId) {
        sendRequest(new ConfirmHomeTipsRequest(homeTipsId), callback);
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse response, LogicCallback callback, String wakeCode, Intent intent) {
        super.processSuccessResponse(response, callback, wakeCode, intent);
        // The response is dereferenced before any null check, so this hook needs a non-null
        // response; dispatch goes by request type, not response type.
        if (response.getmRequest() != null && response.getmRequest() instanceof GetHomeTipsRequest) {
            handleGetHomeTipsResponse(response, callback);
        } else if (response.getmRequest() != null && response.getmRequest() instanceof ConfirmHomeTipsRequest) {
            handleConfirmHomeTipsResponse(response, callback);
        }
    }


    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback callback, String wakeCode, Intent intent) {
        super.processFailResponse(response, callback, wakeCode, intent);
    }


    //处理返回数据
    private void handleGetHomeTipsResponse(ProtocolResponse response, LogicCallback callback) {
        // When the request was a GetHomeTipsRequest but the response is another type, the callback
        // is never called.
        if (response != null && response instanceof GetHomeTipsResponse) {
            // Any exception in this block, including one thrown by getHomeTipsSuccess itself, is
            // caught and leads to a call with null.
            try {
                List<HomeTipsInfo> homeTips = ((GetHomeTipsResponse) response).getHomeTipsInfo();
                // A null list and an empty list both become null, so a reply with 0 tips reaches
                // the callback as getHomeTipsSuccess(null), the same as a failure to read the
                // tips.
                if (homeTips != null && homeTips.size() > 0) {
                    ((HomeTipsCallback) callback).getHomeTipsSuccess(homeTips);
                } else {
                    ((HomeTipsCallback) callback).getHomeTipsSuccess(null);
                }
            } catch (Exception e) {
                ((HomeTipsCallback) callback).getHomeTipsSuccess(null);
            }
        }
    }


    private void handleConfirmHomeTipsResponse(ProtocolResponse response, LogicCallback callback) {
        if (response != null && response instanceof ConfirmHomeTipsResponse) {
            // An exception while reading the flag or inside onStatusChanged is reported as
            // onStatusChanged(false).
            try {
                boolean isSuccess = ((ConfirmHomeTipsResponse) response).isConfirm();
                ((HomeStatusCallback) callback).onStatusChanged(isSuccess);
            } catch (Exception e) {
                ((HomeStatusCallback) callback).onStatusChanged(false);
            }
        }
    }
}
