/*
 * Lets SmallGoalManager fetch timer rules asynchronously through a callback.
 */
package gz.calrovia.weidong.logic.smallgoal;

public interface SmallGoalNetwork {
    void getTimerRule(TimerRuleCallback callback);
}
