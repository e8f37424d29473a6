/*
 * Groups one day's sleep results: a single night-sleep result, any number of siesta results and a
 * siesta summary. The day is held both as a long time and as a yyyy-MM-dd string.
 */
package com.calrovia.component.sleep.database.module;

import com.calrovia.common.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The unit of record acquisition
 */
public class SleepDayRecord {
    /**
     * Only setTime writes this field, so it stays null until setTime is called and then always
     * shows the date of the last time set.
     */
    private String strTime;
    private long time;
    private SleepAnalysisResult nightSleepResult;
    private List<SleepAnalysisResult> mSleepSiestaList;
    private SleepSiestaSum mSleepSiestaSum;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        strTime = DateUtils.format(time, "yyyy-MM-dd");
        this.time = time;
    }

    public List<SleepAnalysisResult> getSleepSiestaList() {
        return mSleepSiestaList;
    }

    /**
     * The list is created on the first add, so getSleepSiestaList returns null rather than an
     * empty list for a day with no siestas.
     */
    public void addSleepAnalysisSiesta(SleepAnalysisResult analysisResult) {
        if(mSleepSiestaList == null) {
            mSleepSiestaList = new ArrayList<>();
        }

        mSleepSiestaList.add(analysisResult);
    }

    public String getStrTime() {
        return strTime;
    }

    public SleepAnalysisResult getNightSleepResult() {
        return nightSleepResult;
    }

    public void setNightSleepResult(SleepAnalysisResult nightSleepResult) {
        this.nightSleepResult = nightSleepResult;
    }

    /**
     * Returns true whenever there is no night result, even if siestas or a siesta summary have
     * been set.
     */
    public boolean isNull(){
        return this.getNightSleepResult()==null;
    }

    public SleepSiestaSum getSleepSiestaSum() {
        return mSleepSiestaSum;
    }

    public void setSleepSiestaSum(SleepSiestaSum sleepSiestaSum) {
        this.mSleepSiestaSum = sleepSiestaSum;
    }

    @Override
    public String toString() {
        // Shows only the date string and the night result; time and the siesta fields are left
        // out.
        return "SleepDayRecord{" +
                "strTime='" + strTime + '\'' +
                ", nightSleepResult=" + nightSleepResult +
                '}';
    }
}
