/*
 * Groups a month label with three lists: sleep analysis results, sleep state records and remarks.
 * The lists start empty, setters replace them outright, and getters return the stored list itself,
 * so callers' edits change this object.
 */
package com.calrovia.component.sleep.database.module;

import java.util.ArrayList;
import java.util.List;

public class SleepAllResult {
    private String monthDate;
    private List<SleepAnalysisResult> mSleepAnalysisList = new ArrayList<SleepAnalysisResult>();
    private List<SleepStateModule> mSleepStateModuleList = new ArrayList<SleepStateModule>();
    private List<SleepRemark> mSleepRemarkList = new ArrayList<SleepRemark>();

    public String getMonthDate() {
        return monthDate;
    }

    public void setMonthDate(String monthDate) {
        this.monthDate = monthDate;
    }

    public List<SleepAnalysisResult> getmSleepAnalysisList() {
        return mSleepAnalysisList;
    }

    public void setmSleepAnalysisList(List<SleepAnalysisResult> mSleepAnalysisList) {
        this.mSleepAnalysisList = mSleepAnalysisList;
    }

    public List<SleepStateModule> getmSleepStateModuleList() {
        return mSleepStateModuleList;
    }

    public void setmSleepStateModuleList(List<SleepStateModule> mSleepStateModuleList) {
        this.mSleepStateModuleList = mSleepStateModuleList;
    }

    public List<SleepRemark> getmSleepRemarkList() {
        return mSleepRemarkList;
    }

    public void setmSleepRemarkList(List<SleepRemark> mSleepRemarkList) {
        this.mSleepRemarkList = mSleepRemarkList;
    }

    /**
     * Takes the time from the first state record only. It needs at least one record, since get(0)
     * on an empty list throws IndexOutOfBoundsException.
     */
    public String getMeasurementTime(){
        return this.mSleepStateModuleList.get(0).getMeasurementTime();
    }
}
