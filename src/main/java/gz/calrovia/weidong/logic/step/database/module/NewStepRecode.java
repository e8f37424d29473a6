/*
 * Groups a list of step records and a list of step states with a combo count, an achieved flag and
 * a placeholder timestamp. It extends BaseRecord so it can report a measurement time taken from
 * its first record. Both list references are stored as passed and returned directly by the
 * getters, so changes made through either side are shared.
 */
package gz.calrovia.weidong.logic.step.database.module;

import gz.calrovia.weidong.logic.base.module.BaseRecord;

import java.util.List;

public class NewStepRecode extends BaseRecord {


    private Long mTempTs;// 占位ts


    private int mCombo;
    private boolean mAchieved;//是否达标


    private String mTs;
    private String mFirstTs;// 第一条记录ts

    private List<StepRecord> mList;
    private List<StepState> mStateList;


    public NewStepRecode() {
    }

    /**
     * Sets everything except mTs and mFirstTs, which stay null.
     */
    public NewStepRecode(Long tempTs, int combo, boolean achieved, List<StepState> stepStateList, List<StepRecord> recodeList) {

        this.mCombo = combo;
        this.mStateList = stepStateList;
        this.mList = recodeList;
        this.mAchieved = achieved;
        this.mTempTs = tempTs;
    }

    /**
     * Leaves combo at 0, achieved false and the placeholder timestamp null.
     */
    public NewStepRecode(List<StepRecord> recodeList, List<StepState> stepStateList) {
        this.mList = recodeList;
        this.mStateList = stepStateList;
    }


    public Long getTempTs() {
        return mTempTs;
    }

    public void setTempTs(Long tempTs) {
        this.mTempTs = tempTs;
    }

    public boolean isAchieved() {
        return mAchieved;
    }

    public void setAchieved(boolean achieved) {
        this.mAchieved = achieved;
    }

    public int getCombo() {
        return mCombo;
    }

    public void setCombo(int combo) {
        this.mCombo = combo;
    }

    public List<StepState> getStateList() {
        return mStateList;
    }

    public void setStateList(List<StepState> stepStateList) {
        this.mStateList = stepStateList;
    }

    public List<StepRecord> getList() {
        return mList;
    }

    public void setList(List<StepRecord> recodeList) {
        this.mList = recodeList;
    }


    /**
     * Depends on list order: it returns the first element's time, not necessarily the earliest,
     * and returns an empty string when the list is null or empty.
     */
    @Override
    public String getMeasurementTime() {
        if (mList != null && mList.size() > 0) {
            return mList.get(0).getMeasurementTime();
        }
        return "";
    }


    @Override
    public String toString() {
        return "NewStepRecode{" +
                "mCombo=" + mCombo +
                ", mAchieved=" + mAchieved +
                ", mTs='" + mTs + '\'' +
                ", mFirstTs='" + mFirstTs + '\'' +
                ", mList=" + mList +
                ", mStateList=" + mStateList +
                ", mTempTs=" + mTempTs +
                '}';
    }
}
