/*
 * Carries one summary of steps: a total, one StepRecord and one int array for each of four sources
 * (Mambo, mobile, activity-equivalent and step-equivalent), a day total per source, calories,
 * distance and a date. Every value is set by callers; nothing here computes the total or the day
 * totals from the records or arrays. The measurement time comes from an explicit string or, if
 * none was set, from the date formatted on first request.
 */
package gz.calrovia.weidong.logic.step.database.module;

import com.calrovia.common.DateUtils2;

import gz.calrovia.weidong.logic.base.module.BaseRecord;

import java.util.Date;

public class StepTotalRecord extends BaseRecord {
    /**
     * Set on its own through setTotalStep; it is not kept in line with the per-source day totals.
     */
    private int mTotalStep;
    private StepRecord mMamboRecord;
    private StepRecord mMobileRecord;
    private StepRecord mActivityEquivalentRecord;
    private StepRecord mStepEquivalentRecord;
    /**
     * Arrays are stored and returned as the same references, so changes a caller makes to one are
     * seen by every holder of this object.
     */
    private int[] mMamboStepList;
    private int[] mMobileStepList;
    private int[] mActivityEquivalentStepList;
    private int[] mEquivalentStepList;

    /**
     * 当天总摇摇宝步数
     */
    private int mDayMamboStep;
    /**
     * 当天总手机步数
     */
    private int mDayMobileStep;
    /**
     * 当天总运动量等效步数
     */
    private int mDayActivityEquivalentStep;
    private int mDayEquivalentStep;

    /**
     * Primitive floats starting at 0, so these never read as null.
     */
    private float calories = 0;
    private float distance = 0;
    private Date mDate;

    /**
     * Explicit measurement time; once set or derived it takes precedence over mDate.
     */
    private String mMeasureTime;


    public int getTotalStep() {
        return mTotalStep;
    }

    public void setTotalStep(int mTotalStep) {
        this.mTotalStep = mTotalStep;
    }

    public StepRecord getMamboRecord() {
        return mMamboRecord;
    }

    public void setMamboRecord(StepRecord mMamboRecord) {
        this.mMamboRecord = mMamboRecord;
    }

    public StepRecord getMobileRecord() {
        return mMobileRecord;
    }

    public void setMobileRecord(StepRecord mMobileRecord) {
        this.mMobileRecord = mMobileRecord;
    }

    public StepRecord getActivityEquivalentRecord() {
        return mActivityEquivalentRecord;
    }

    public void setActivityEquivalentRecord(StepRecord mActivityEquivalentRecord) {
        this.mActivityEquivalentRecord = mActivityEquivalentRecord;
    }

    public void setMeasureTime(String measureTime) {
        mMeasureTime = measureTime;
    }

    @Override
    public String getMeasurementTime() {
        // Formats mDate only when no string is present and caches the result: after setDate(d1)
        // and a call here, a later setDate(d2) still yields the text for d1, because setDate does
        // not clear mMeasureTime. With neither set, the result is null.
        if (mMeasureTime == null && mDate != null) {
            mMeasureTime = DateUtils2.formatDate(mDate);
        }
        return mMeasureTime;
    }

    public StepRecord getStepEquivalentRecord() {
        return mStepEquivalentRecord;
    }

    public void setStepEquivalentRecord(StepRecord mStepEquivalentRecord) {
        this.mStepEquivalentRecord = mStepEquivalentRecord;
    }

    public int[] getMamboStepList() {
        return mMamboStepList;
    }

    public void setMamboStepList(int[] mamboStepList) {
        this.mMamboStepList = mamboStepList;
    }

    public int[] getMobileStepList() {
        return mMobileStepList;
    }

    public void setMobileStepList(int[] mobileStepList) {
        this.mMobileStepList = mobileStepList;
    }

    public int[] getActivityEquivalentStepList() {
        return mActivityEquivalentStepList;
    }

    public void setActivityEquivalentStepList(int[] activityEquivalentStepList) {
        this.mActivityEquivalentStepList = activityEquivalentStepList;
    }

    public int[] getEquivalentStepList() {
        return mEquivalentStepList;
    }

    public void setEquivalentStepList(int[] equivalentStepList) {
        this.mEquivalentStepList = equivalentStepList;
    }

    public int getDayMamboStep() {
        return mDayMamboStep;
    }

    public void setDayMamboStep(int dayMamboStep) {
        this.mDayMamboStep = dayMamboStep;
    }

    public int getDayMobileStep() {
        return mDayMobileStep;
    }

    public void setDayMobileStep(int dayMobileStep) {
        this.mDayMobileStep = dayMobileStep;
    }

    public int getDayActivityEquivalentStep() {
        return mDayActivityEquivalentStep;
    }

    public void setDayActivityEquivalentStep(int dayActivityEquivalentStep) {
        this.mDayActivityEquivalentStep = dayActivityEquivalentStep;
    }

    public int getDayEquivalentStep() {
        return mDayEquivalentStep;
    }

    public void setDayEquivalentStep(int dayEquivalentStep) {
        this.mDayEquivalentStep = dayEquivalentStep;
    }

    public float getCalories() {
        return calories;
    }

    public void setCalories(float calories) {
        this.calories = calories;
    }


    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public Date getDate() {
        return mDate;
    }

    /**
     * Does not reset mMeasureTime; call setMeasureTime(null) first for getMeasurementTime to
     * format the new date.
     */
    public void setDate(Date date) {
        mDate = date;
    }
}
