/*
 * Callback that receives the team rank top bean when the request succeeds.
 */
package gz.calrovia.weidong.logic.group.rank;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import gz.calrovia.weidong.logic.group.bean.TeamRankTopBean;

public interface TeamRankTopCallback extends LogicCallback {

    void onTeamRankTopLoaded(TeamRankTopBean teamRankTopBean);
}
