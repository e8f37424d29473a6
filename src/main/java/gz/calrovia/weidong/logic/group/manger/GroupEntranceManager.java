/*
 * Fetches the team rank top data. getTeamRankTop sends a GetTeamRankTopRequest with the caller's
 * callback, and the success path passes the parsed bean to that callback. Failures go only to the
 * base class handling.
 */
package gz.calrovia.weidong.logic.group.manger;

import android.content.Intent;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;

import gz.calrovia.weidong.logic.group.bean.TeamRankTopBean;
import gz.calrovia.weidong.logic.group.protocol.GetTeamRankTopRequest;
import gz.calrovia.weidong.logic.group.protocol.GetTeamRankTopResponse;
import gz.calrovia.weidong.logic.group.rank.TeamRankTopCallback;

public class GroupEntranceManager extends BaseAppLogicManager {

    public void getTeamRankTop(TeamRankTopCallback callback){
        sendRequest(new GetTeamRankTopRequest(),callback);
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse response, LogicCallback callback, String msg, Intent intent) {
        super.processSuccessResponse(response, callback, msg, intent);
        // The request type picks the branch, so the response must be a GetTeamRankTopResponse and
        // the callback a TeamRankTopCallback, as getTeamRankTop pairs them. The base handling runs
        // first.
        if (response != null && response.getmRequest() instanceof GetTeamRankTopRequest) {
            TeamRankTopBean teamRankTopBean = ((GetTeamRankTopResponse) response).getTeamRankTopBean();
            ((TeamRankTopCallback) callback).onTeamRankTopLoaded(teamRankTopBean);
        }
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback callback, String msg, Intent intent) {
        super.processFailResponse(response, callback, msg, intent);
    }
}
