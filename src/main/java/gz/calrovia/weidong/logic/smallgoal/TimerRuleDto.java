/*
 * Holds one entry of the response's "list" array, filled by fastjson through its setters.
 * SmallGoalData maps it onto a reminder: instancePid to identifier, textSelectGoals to title,
 * appPushSubtitle to content and customRule to timerRule.
 */
package gz.calrovia.weidong.logic.smallgoal;

import java.io.Serializable;
import java.util.List;

public class TimerRuleDto implements Serializable {
    private static final long serialVersionUID = 1;

    private String textSelectGoals;
    private String appPushSubtitle;
    /**
     * Becomes the goal identifier, and so the prefix of every alarm key for this goal.
     */
    private String instancePid;
    private int intervalTime;
    /**
     * Each value is later split into hour = value / 60 and minute = value % 60, e.g. 510 gives
     * 8:30.
     */
    private List<Integer> customRule;
    /**
     * When true, the goal's alarms are cancelled during conversion and the goal is not scheduled.
     */
    private boolean offLine;


    public String getTextSelectGoals() {
        return textSelectGoals;
    }

    public void setTextSelectGoals(String textSelectGoals) {
        this.textSelectGoals = textSelectGoals;
    }

    public String getAppPushSubtitle() {
        return appPushSubtitle;
    }

    public void setAppPushSubtitle(String appPushSubtitle) {
        this.appPushSubtitle = appPushSubtitle;
    }

    public String getInstancePid() {
        return instancePid;
    }


    public void setInstancePid(String instancePid) {
        this.instancePid = instancePid;
    }

    public int getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    public List<Integer> getCustomRule() {
        return customRule;
    }

    public void setCustomRule(List<Integer> customRule) {
        this.customRule = customRule;
    }

    public boolean isOffLine() {
        return offLine;
    }

    public void setOffLine(boolean offLine) {
        this.offLine = offLine;
    }
}
