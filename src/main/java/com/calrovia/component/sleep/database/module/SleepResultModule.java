/*
 * Groups three lists, of SleepAnalysisResult, SleepStateModule and SleepRemark objects, into one
 * holder with no logic. The constructor and setters store the list references as given, so later
 * changes the caller makes to those lists show through the getters. getMeasurementTime always
 * returns null.
 */
package com.calrovia.component.sleep.database.module;

import java.util.List;

public class SleepResultModule {

    private List<SleepAnalysisResult> mSleepAnalysisList;
    private List<SleepStateModule> mSleepStateModuleList;
    private List<SleepRemark> mSleepRemarkList;

    public SleepResultModule() {
    }

    public SleepResultModule(List<SleepAnalysisResult> sleepAnalysisList, List<SleepStateModule> sleepStateModuleList,
            List<SleepRemark> sleepRemarkList) {
        mSleepAnalysisList = sleepAnalysisList;
        mSleepStateModuleList = sleepStateModuleList;
        mSleepRemarkList = sleepRemarkList;
    }

    public List<SleepAnalysisResult> getSleepAnalysisList() {
        return mSleepAnalysisList;
    }

    public void setSleepAnalysisList(List<SleepAnalysisResult> sleepAnalysisList) {
        mSleepAnalysisList = sleepAnalysisList;
    }

    public List<SleepStateModule> getSleepStateModuleList() {
        return mSleepStateModuleList;
    }

    public void setSleepStateModuleList(List<SleepStateModule> sleepStateModuleList) {
        mSleepStateModuleList = sleepStateModuleList;
    }

    /**
     * The accessors for the remark list keep the field's m prefix in their names, unlike the other
     * two pairs, and callers must use these exact names.
     */
    public List<SleepRemark> getmSleepRemarkList() {
        return mSleepRemarkList;
    }

    public void setmSleepRemarkList(List<SleepRemark> sleepRemarkList) {
        mSleepRemarkList = sleepRemarkList;
    }

    public String getMeasurementTime() {
        return null;
    }

}
