/*
 * Holds the reminder model that SmallGoalManager schedules and cancels. Static converters build it
 * from server TimerRuleDto entries, from the page's add requests and from its remove request. Each
 * converter maps its source onto identifier, title, content, timerRule and intervalTime. The
 * server converter also cancels the alarms of offline goals as it goes and leaves them out of its
 * result.
 */
package gz.calrovia.weidong.logic.smallgoal;

import com.calrovia.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SmallGoalData implements Serializable {
    private static final long serialVersionUID = 1;

    private String identifier;
    private String title;
    private String content;
    /**
     * Passed to the alarm manager multiplied by 60 * 1000, so 5 becomes 300000; values above 35791
     * overflow int in that product.
     */
    private int intervalTime;
    /**
     * SmallGoalManager splits each value into hour = value / 60 and minute = value % 60, and
     * appends it to the identifier to form an alarm key, e.g. "g1" with 510 gives key "g1510" at
     * 8:30.
     */
    private List<Integer> timerRule;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public int getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    public List<Integer> getTimerRule() {
        return timerRule;
    }

    public void setTimerRule(List<Integer> timerRule) {
        this.timerRule = timerRule;
    }

    /**
     * A null input yields the immutable empty list, so callers must not add to the result.
     */
    public static List<SmallGoalData> convertListFromTimerRuleDto(List<TimerRuleDto> dtoList) {
        if (dtoList == null){
            return Collections.emptyList();
        }

        List<SmallGoalData> dataList = new ArrayList<>();
        SmallGoalData goalData;
        for (TimerRuleDto timerRuleDto : dtoList){
            goalData = new SmallGoalData();
            goalData.setIdentifier(timerRuleDto.getInstancePid());
            goalData.setTitle(timerRuleDto.getTextSelectGoals());
            goalData.setContent(timerRuleDto.getAppPushSubtitle());
            goalData.setTimerRule(timerRuleDto.getCustomRule());
            goalData.setIntervalTime(timerRuleDto.getIntervalTime());
            // Offline entries are not returned; their alarms are cancelled here through the
            // manager singleton, using keys built from the same identifier and customRule values.
            if (timerRuleDto.isOffLine()){
                SmallGoalManager.getInstance().closeLocalPush(goalData);
                Logger.info("SmallGoal", "remove goal", goalData);
            }else {
                Logger.info("SmallGoal", "save goal", goalData);
                dataList.add(goalData);
            }

        }

        return dataList;
    }

    /**
     * Copies each page entry field by field, with subtitle becoming content; a null input gives
     * the immutable empty list.
     */
    public static List<SmallGoalData> convertListFromAddLocalPushJsEntity(List<AddLocalPushJsEntity> jsEntityList) {
        if (jsEntityList == null) {
            return Collections.emptyList();
        }

        List<SmallGoalData> dataList = new ArrayList<>();
        SmallGoalData goalData;
        for (AddLocalPushJsEntity jsEntity : jsEntityList) {
            goalData = new SmallGoalData();
            goalData.setIdentifier(jsEntity.getIdentifier());
            goalData.setTitle(jsEntity.getTitle());
            goalData.setContent(jsEntity.getSubtitle());
            goalData.setTimerRule(jsEntity.getTimerRule());
            goalData.setIntervalTime(jsEntity.getIntervalTime());

            dataList.add(goalData);
        }
        return dataList;
    }

    /**
     * Copies only identifier and timerRule, which are all cancelTimer reads; title and content
     * stay null and intervalTime stays 0. A null input returns null.
     */
    public static SmallGoalData convertFromRemoveLocalPushJsEntity(RemoveLocalPushJsEntity jsEntity){
        if (jsEntity == null){
            return null;
        }

        SmallGoalData goalData = new SmallGoalData();
        goalData.setIdentifier(jsEntity.getIdentifier());
        goalData.setTimerRule(jsEntity.getTimerRule());
        return goalData;
    }

    /**
     * Used when goals are concatenated into the alarm set and cancel log messages.
     */
    @Override
    public String toString() {
        return "SmallGoalData{" +
                "identifier='" + identifier + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", intervalTime=" + intervalTime +
                ", timerRule=" + timerRule +
                '}';
    }
}
