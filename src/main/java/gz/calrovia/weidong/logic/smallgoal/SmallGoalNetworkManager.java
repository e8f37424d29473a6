/*
 * Sends the timer rule request through the base logic manager and routes its outcome to the
 * TimerRuleCallback. Both response hooks run the base handling first. They then act only when the
 * response is a GetTimerRuleResponse and the callback is a TimerRuleCallback; any other pairing
 * gets only the base handling.
 */
package gz.calrovia.weidong.logic.smallgoal;

import android.content.Intent;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;

public class SmallGoalNetworkManager extends BaseAppLogicManager implements SmallGoalNetwork {

    @Override
    public void getTimerRule(TimerRuleCallback callback) {
        // Passes the callback to sendRequest; the hooks below cast it back to TimerRuleCallback.
        sendRequest(new GetTimerRuleRequest(), callback);
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse response, LogicCallback callback,
                                          String responseString, Intent intent) {
        super.processSuccessResponse(response, callback, responseString, intent);

        if (response instanceof GetTimerRuleResponse) {
            // The list may be null when parsing the response's list failed.
            if (callback instanceof TimerRuleCallback) {
                ((TimerRuleCallback) callback).onSuccess(((GetTimerRuleResponse) response).getTimerRuleDtoList());
            }
        }
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback callback,
                                       String responseString, Intent intent) {
        super.processFailResponse(response, callback, responseString, intent);

        if (response instanceof GetTimerRuleResponse) {
            // The fail path carries no data; SmallGoalManager ignores it, so its sync flag stays
            // set.
            if (callback instanceof TimerRuleCallback) {
                ((TimerRuleCallback) callback).onFail();
            }
        }
    }
}
