/*
 * Callback contract for the aerobic-plan presenter: it pushes the current stage and its heart
 * records, and it opens the join-plan screen or a jump action.
 */
package gz.calrovia.weidong.ui.activity.healthlife;

import gz.calrovia.weidong.logic.exerciseprogram.database.module.ProgramHeartRecord;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.StageRecord;

import java.util.List;

public interface AerobicPlanView {

    /**
     * 显示有氧运动计划界面
     */
    void showAerobicPlan(StageRecord stage, List<ProgramHeartRecord> list);

    void openJoinPlan();

    void openJumpAction();

}
