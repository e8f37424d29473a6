/*
 * Schedules and cancels goal reminder alarms through the JPush alarm manager. Each alarm is keyed
 * by the goal identifier plus one timer rule value. ifNeedSyncSmallGoal runs on a background
 * thread and calls syncTimer when the stored sync flag is set. syncTimer fetches rules through
 * SmallGoalNetwork, converts them (cancelling offline goals on the way), schedules the rest and
 * clears the flag. openLocalPush and closeLocalPush are the public entry points to setTimer and
 * cancelTimer.
 */
package gz.calrovia.weidong.logic.smallgoal;

import android.net.Uri;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.logger.Logger;

import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.SystemUtil;
import gz.calrovia.weidong.utils.WebUrls;
import gz.calrovia.weidong.utils.alarm.JPushAlarmManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 小目标任务定时提醒管理器
 */
public class SmallGoalManager extends BaseAppLogicManager {
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static SmallGoalManager instance;

    private SmallGoalNetwork networkManager;
    private JPushAlarmManager alarmManager;
    /**
     * Takes the alarm manager from the application object rather than from any activity.
     */
    private SmallGoalManager() {
        networkManager = new SmallGoalNetworkManager();
        alarmManager = JPushAlarmManager.getInstance(ApplicationHolder.getApplication());
    }

    public static synchronized SmallGoalManager getInstance(){
        if (instance == null){
            instance = new SmallGoalManager();
        }
        return instance;
    }


    //检查小目标是否需要同步
    public void ifNeedSyncSmallGoal(){
        ApplicationHolder.postToBackground(new Runnable() {
            @Override
            public void run() {
                // Below version code 2133 the alarm manager is cleared and the flag is forced on,
                // so the goals are rebuilt from the server in the step below.
                if (SystemUtil.getVersionCode() < 2133){//旧版本需要清空数据重新同步
                    alarmManager.clearAlarms();
                    PreferenceUtils.setTimerSyncNeeded(true);

                }

                // The flag stays set until a sync returns a non-empty list, so failed or empty
                // syncs are retried on the next call.
                if (PreferenceUtils.isTimerSyncNeeded()){
                    syncTimer();

                }
            }
        });

    }


    //从网络同步推送的定时信息
    public void syncTimer(){
        networkManager.getTimerRule(new TimerRuleCallback() {
            @Override
            public void onSuccess(List<TimerRuleDto> dtoList) {
                // Returning here keeps the sync flag set; an empty list is treated the same as no
                // data.
                if (dtoList == null || dtoList.size() == 0 ){
                    return;
                }

                List<SmallGoalData> goalDataList = SmallGoalData.convertListFromTimerRuleDto(dtoList);
                SmallGoalManager.this.openLocalPush(goalDataList);
                // Cleared even when every entry was offline and nothing was scheduled, since those
                // goals were already cancelled during conversion.
                PreferenceUtils.setTimerSyncNeeded(false);
            }

            // A failure leaves the sync flag set, so a later check retries.
            @Override
            public void onFail() {

            }
        });
    }



    //开启本地定时提醒
    public void openLocalPush(List<SmallGoalData> dataList) {
        if (dataList == null || dataList.size() ==0 ){
            return;
        }

        setTimer(dataList);
    }

   //关闭本地定时提醒
    public void closeLocalPush(SmallGoalData goalData){
        if (goalData == null){
            return;
        }

        // Wraps the single goal in a one-element list so cancelTimer can be reused.
        List<SmallGoalData> dataList = new ArrayList<>();
        dataList.add(goalData);
        cancelTimer(dataList);
    }



    private void setTimer(List<SmallGoalData> dataList){
        if (dataList == null) {
            return;
        }

        List<Integer> timerRuleList;
        int hours;
        int mins;

        for (SmallGoalData goalData1 : dataList){
            timerRuleList = goalData1.getTimerRule();
            // Goals without a rule list get no alarms and no log line.
            if (timerRuleList != null){
                for (Integer timerRuleEveryTime : timerRuleList){
                        // Splits the value into hour and minute, e.g. 510 gives 8 and 30; values
                        // of 1440 or more give hours past 23.
                        hours = timerRuleEveryTime / 60; // 小时
                        mins = timerRuleEveryTime % 60; // 分钟
                    // Builds the key by appending the value to the identifier string, e.g. "g1"
                    // and 510 give "g1510". cancelTimer rebuilds the same key. Every alarm opens
                    // the goals page through the scheme URL, with the page address URL-encoded so
                    // it stays one query value.
                    alarmManager.addAlarmAt(goalData1.getIdentifier()+timerRuleEveryTime, goalData1.getTitle(), goalData1.getContent(),
                            new JPushAlarmManager.JumpData().setViewType("AppJumpView")
                                    .setAppJumpSchema("lswearable://web?title=\"小目标\"&&notitleBar=true&&url=" + Uri.encode(WebUrls.goalsUrl)),
                            hours, mins, goalData1.getIntervalTime() * 60 * 1000);
                }
                Logger.debug((Object) ("设置提醒成功:"+goalData1));
            }

        }
    }

    private void cancelTimer(List<SmallGoalData> dataList){
        if (dataList == null) {
            return;
        }

        List<Integer> timerRuleList;

        for (SmallGoalData goalData1 : dataList){
            timerRuleList = goalData1.getTimerRule();
            if (timerRuleList != null){
                for (Integer timerRuleEveryTime : timerRuleList){
                    // Cancels using the same identifier-plus-value key that setTimer created.
                    alarmManager.cancelAlarms( goalData1.getIdentifier()+timerRuleEveryTime );
                }
                Logger.debug((Object) ("取消提醒成功:"+goalData1));
            }

        }
    }
}
