/*
 * Groups the lists of sleep analyses, sleep states and remarks for one result into a single
 * BaseRecord. It stores the list references it is given and does no filtering or merging. As a
 * container it reports no measurement time.
 */
package gz.calrovia.weidong.logic.sleep.database.module;

import gz.calrovia.weidong.logic.base.module.BaseRecord;

import java.util.List;

/**
 * 睡眠结果模型
 */
@Deprecated
public class SleepResultModule extends BaseRecord {

    /**
     * Any of the three lists may be null; the no-argument constructor leaves all of them null.
     */
    private List<SleepAnalysisResult> mSleepAnalysisList;
    private List<SleepStateModule> mSleepStateModuleList;
    private List<SleepRemark> mSleepRemarkList;

    public SleepResultModule() {
    }

    public SleepResultModule(List<SleepAnalysisResult> mSleepAnalysisList, List<SleepStateModule> mSleepStateModuleList, List<SleepRemark> mSleepRemarkList) {
        this.mSleepAnalysisList = mSleepAnalysisList;
        this.mSleepStateModuleList = mSleepStateModuleList;
        this.mSleepRemarkList = mSleepRemarkList;
    }

    public List<SleepAnalysisResult> getSleepAnalysisList() {
        return mSleepAnalysisList;
    }

    public void setSleepAnalysisList(List<SleepAnalysisResult> mSleepAnalysisList) {
        this.mSleepAnalysisList = mSleepAnalysisList;
    }

    public List<SleepStateModule> getSleepStateModuleList() {
        return mSleepStateModuleList;
    }

    public void setSleepStateModuleList(List<SleepStateModule> mSleepStateModuleList) {
        this.mSleepStateModuleList = mSleepStateModuleList;
    }

    public List<SleepRemark> getmSleepRemarkList() {
        return mSleepRemarkList;
    }

    public void setmSleepRemarkList(List<SleepRemark> mSleepRemarkList) {
        this.mSleepRemarkList = mSleepRemarkList;
    }

    /**
     * Returns null because the group has no single time of its own, unlike SleepAnalysisResult,
     * which returns its wake time; code reading measurement times through BaseRecord must handle
     * null.
     */
    @Override
    public String getMeasurementTime() {
        return null;
    }
}
