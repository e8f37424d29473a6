/*
 * Holds a day string with a summed int duration, and keeps a numeric time derived from that day in
 * time. time changes only inside setAnalysisTime, which parses the string in yyyy-MM-dd form; if
 * parsing throws, the stack trace is printed and time keeps its earlier value, which is 0 on a new
 * object.
 */
package com.calrovia.component.sleep.database.module;

import com.calrovia.utils.DateUtils;

public class SleepSiestaSum {
    private String analysisTime; //"yyyy-MM-dd"
    private int sleepDuration;

    private long time;

    public String getAnalysisTime() {
        return analysisTime;
    }

    public void setAnalysisTime(String analysisTime) {
        this.analysisTime = analysisTime;
        try {
            time = DateUtils.parseDate(analysisTime, "yyyy-MM-dd").getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getTime() {
        return time;
    }

    public int getSleepDuration() {
        return sleepDuration;
    }

    public void setSleepDuration(int sleepDuration) {
        this.sleepDuration = sleepDuration;
    }
}
