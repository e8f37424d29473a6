/*
 * Maps the data JSON onto a TeamRankTopBean with fastjson.
 */
package gz.calrovia.weidong.logic.group.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.group.bean.TeamRankTopBean;

import org.json.JSONObject;

public class GetTeamRankTopResponse extends BaseBusinessLogicResponse {
    /**
     * Stays null until parseJsonData runs; after that it holds either the mapped bean or the
     * fallback bean.
     */
    private TeamRankTopBean teamRankTopBean = null;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        try {
            teamRankTopBean = JSON.parseObject(jsonObject.toString(), TeamRankTopBean.class);
        } catch (Exception e) {
            // On a mapping error, an empty bean with flag false takes its place, so callers check
            // the flag rather than null.
            teamRankTopBean = new TeamRankTopBean();
            teamRankTopBean.setFlag(false);
        }
    }

    public TeamRankTopBean getTeamRankTopBean() {
        return teamRankTopBean;
    }
}
