/*
 * Aerobic-plan row with fixed type 1002, which sorts it between the curriculum and subject rows.
 * It wraps an optional StageInfo holding the stage name, the current week and the summed effective
 * time that the fragment's showAerobicPlan builds.
 */
package gz.calrovia.weidong.ui.activity.healthlife;

public class StageItem extends HealthLifeItem {

    /**
     * Null when showAerobicPlan received neither a stage nor heart records.
     */
    private StageInfo stageInfo;

    public StageInfo getStageInfo() {
        return stageInfo;
    }

    public void setStageInfo(StageInfo stageInfo) {
        this.stageInfo = stageInfo;
    }

    @Override
    public int getItemType() {
        return 1002;
    }


    /**
     * stage holds the current exercise week, while stageName comes from the clamped stage index.
     */
    public static class StageInfo {
        private int stage;
        private String stageName;
        private int effectiveTime;

        public int getStage() {
            return stage;
        }

        public void setStage(int stage) {
            this.stage = stage;
        }

        public String getStageName() {
            return stageName;
        }

        public void setStageName(String stageName) {
            this.stageName = stageName;
        }

        public int getEffectiveTime() {
            return effectiveTime;
        }

        public void setEffectiveTime(int effectiveTime) {
            this.effectiveTime = effectiveTime;
        }
    }

}
