/*
 * Sends the habit request and passes its result to a HabitCultivateCallback. getHabitCulitvate
 * gives a new request to the inherited sendRequest. The two overrides let the base class act
 * first, then call onCultivateLoaded with the parsed bean or onCultivateFailed, but only when the
 * types match.
 */
package gz.calrovia.weidong.logic.home.formhabit.protocol;

import android.content.Intent;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;

import gz.calrovia.weidong.logic.home.formhabit.callback.HabitCultivateCallback;

public class FormHabitNetworkManager extends BaseAppLogicManager {


    public void getHabitCulitvate(final HabitCultivateCallback callback) {
        GetHabitCulitvateRequest request = new GetHabitCulitvateRequest();
        sendRequest(request, callback);

    }


    @Override
    protected void processSuccessResponse(ProtocolResponse response, LogicCallback callback, String statisticKey, Intent intent) {
        super.processSuccessResponse(response, callback, statisticKey, intent);
        // Success is matched on the response class. The bean passed on is null if parsing failed.
        if (response instanceof GetHabitCulitvateResponse && callback instanceof HabitCultivateCallback) {
            ((HabitCultivateCallback) callback).onCultivateLoaded(((GetHabitCulitvateResponse) response).getHabitCulitvateBean());
        }
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback callback, String statisticKey, Intent intent) {
        super.processFailResponse(response, callback, statisticKey, intent);
        // Failure is matched on the request carried by the response, not on the response class.
        if (response.getmRequest() instanceof GetHabitCulitvateRequest && callback instanceof HabitCultivateCallback) {
            ((HabitCultivateCallback) callback).onCultivateFailed();
        }
    }
}
