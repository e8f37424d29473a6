/*
 * Sends the two health-strategy requests and routes each reply to the matching callback.
 * getHealthStrategyDetails sends the unpaged list request, and getHealthStrategyDetailsByPage
 * forwards its page number and last index. Both overrides let the base class handle the reply
 * first, then choose the callback by pairing the response class with the callback interface. Any
 * other pairing gets no callback.
 */
package gz.calrovia.weidong.logic.home.healthstrategy.protocol;

import android.content.Intent;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;

import gz.calrovia.weidong.logic.home.healthstrategy.callbacks.HealthStrategyDetailCallback;
import gz.calrovia.weidong.logic.home.healthstrategy.callbacks.HealthStrategyListCallback;

public class HealthStrategyNetWorkManager extends BaseAppLogicManager implements HealthStrategyNetworkApi {

    public void getHealthStrategyDetails(HealthStrategyListCallback callback){
        sendRequest(new GetHealthStrategyDetailsRequest(), callback);
    }

    /**
     * pageNow and lastIndex pass through unchecked, so the caller is responsible for their ranges.
     */
    public void getHealthStrategyDetailsByPage(int pageNow,long lastIndex , HealthStrategyDetailCallback callback){
        sendRequest(new GetHealthStrategyDetailsByPageRequest(pageNow, lastIndex), callback);
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse response, LogicCallback callback, String requestKey, Intent intent) {
        super.processSuccessResponse(response, callback, requestKey, intent);
        // A paged response with a list callback, or the reverse, matches neither branch, and
        // nothing is called.
        if (response instanceof GetHealthStrategyDetailsResponse && callback instanceof HealthStrategyListCallback){
            ((HealthStrategyListCallback) callback).onListLoaded(((GetHealthStrategyDetailsResponse) response).getList());
        }else if (response instanceof GetHealthStrategyDetailsByPageResponse && callback instanceof HealthStrategyDetailCallback){
            ((HealthStrategyDetailCallback) callback).onDetailLoaded(((GetHealthStrategyDetailsByPageResponse) response).getResponseBean());
        }
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback callback, String requestKey, Intent intent) {
        super.processFailResponse(response, callback, requestKey, intent);
        // Failure callbacks receive only the notice, with no error detail.
        if (response instanceof GetHealthStrategyDetailsResponse && callback instanceof HealthStrategyListCallback){
            ((HealthStrategyListCallback) callback).onListFailed();
        }else if (response instanceof GetHealthStrategyDetailsByPageResponse && callback instanceof HealthStrategyDetailCallback){
            ((HealthStrategyDetailCallback) callback).onDetailFailed();
        }
    }
}
