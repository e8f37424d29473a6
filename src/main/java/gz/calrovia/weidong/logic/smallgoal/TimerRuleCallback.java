/*
 * Receives the result of the timer rule request; onSuccess may get a null list when the response
 * list could not be parsed.
 */
package gz.calrovia.weidong.logic.smallgoal;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import java.util.List;

public interface TimerRuleCallback extends LogicCallback {
    void onSuccess(List<TimerRuleDto> timerRule);

    void onFail();

}
