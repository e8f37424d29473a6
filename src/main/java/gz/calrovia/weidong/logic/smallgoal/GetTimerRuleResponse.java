/*
 * Holds the timer rules parsed from a response's data object. SmallGoalNetworkManager reads them
 * and passes them to a TimerRuleCallback.
 */
package gz.calrovia.weidong.logic.smallgoal;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.logger.Logger;

import java.util.List;

import org.json.JSONObject;

public class GetTimerRuleResponse extends BaseBusinessLogicResponse {
    private List<TimerRuleDto> timerRuleDtoList;

    @Override
    protected void parseJsonData(JSONObject dataObject) throws ProtocolException {
        // A missing "list" array makes optJSONArray return null, and its toString then throws.
        // That error and any fastjson failure are caught and logged, so the list stays null in a
        // fresh response and the protocol parse does not fail.
        try {
            timerRuleDtoList = JSON.parseArray(dataObject.optJSONArray("list").toString(), TimerRuleDto.class);
        } catch (Exception e) {
            Logger.error("解析小目标定时信息失败");
        }
    }

    public List<TimerRuleDto> getTimerRuleDtoList() {
        return timerRuleDtoList;
    }

    public void setTimerRuleDtoList(List<TimerRuleDto> timerRuleDtoList) {
        this.timerRuleDtoList = timerRuleDtoList;
    }
}
