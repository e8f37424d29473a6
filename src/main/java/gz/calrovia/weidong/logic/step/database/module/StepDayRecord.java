/*
 * Carries one day of step data as four per-interval arrays and four matching daily totals, plus
 * calories and distance. The totals are set independently, and nothing here derives them from the
 * arrays.
 */
package gz.calrovia.weidong.logic.step.database.module;

public class StepDayRecord {
    /**
     * All four arrays start null and are stored and returned by reference, so a caller editing a
     * returned array changes this record. The class never checks that their lengths match.
     */
    private int mamboStepList[];
    private int mobileStepList[];
    private int activityEquivalentStepList[];//活动当量步数
    private int equivalentStepList[];
    /**
     * Each total is a plain int, so a total that was never set reads as 0 rather than as missing.
     */
    private int dayMamboStep;
    private int dayMobileStep;
    private int dayActivityEquivalentStep;//活动当量 一天总计
    private int dayEquivalentStep;
    private float calories;
    private float distance;

    /**
     * calories and distance have no setters, so the zeros assigned here are the only values their
     * getters return.
     */
    public StepDayRecord() {
        calories = 0;
        distance = 0;
    }

    public int[] getMamboStepList() {
        return mamboStepList;
    }

    public void setMamboStepList(int mamboStepList[]) {
        this.mamboStepList = mamboStepList;
    }

    public int[] getMobileStepList() {
        return mobileStepList;
    }

    public void setMobileStepList(int mobileStepList[]) {
        this.mobileStepList = mobileStepList;
    }

    public int[] getActivityEquivalentStepList() {
        return activityEquivalentStepList;
    }

    public void setActivityEquivalentStepList(int activityEquivalentStepList[]) {
        this.activityEquivalentStepList = activityEquivalentStepList;
    }

    public int[] getEquivalentStepList() {
        return equivalentStepList;
    }

    public void setEquivalentStepList(int equivalentStepList[]) {
        this.equivalentStepList = equivalentStepList;
    }

    public int getDayMamboStep() {
        return dayMamboStep;
    }

    public void setDayMamboStep(int dayMamboStep) {
        this.dayMamboStep = dayMamboStep;
    }

    public int getDayMobileStep() {
        return dayMobileStep;
    }

    public void setDayMobileStep(int dayMobileStep) {
        this.dayMobileStep = dayMobileStep;
    }

    public int getDayActivityEquivalentStep() {
        return dayActivityEquivalentStep;
    }

    public void setDayActivityEquivalentStep(int dayActivityEquivalentStep) {
        this.dayActivityEquivalentStep = dayActivityEquivalentStep;
    }

    public int getDayEquivalentStep() {
        return dayEquivalentStep;
    }

    public void setDayEquivalentStep(int dayEquivalentStep) {
        this.dayEquivalentStep = dayEquivalentStep;
    }

    public float getCalories() {
        return calories;
    }

    public float getDistance() {
        return distance;
    }
}
