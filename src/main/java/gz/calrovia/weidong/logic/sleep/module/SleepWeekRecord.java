/*
 * Week variant of SleepStatisticsRecord. Its constructor fixes isWeek to true, so the parent's
 * init casts this object and fills the weekend and workday averages held here.
 */
package gz.calrovia.weidong.logic.sleep.module;

public class SleepWeekRecord extends SleepStatisticsRecord {

    /**
     * Saturday and Sunday average; stays 0 when no such day had data.
     */
    private int avgWeekendSleepTime;
    private int avgWorkdaySleepTime;

    public SleepWeekRecord(long startTime, long endTime) {
        super(startTime,endTime,true);
    }

    public int getAvgWeekendSleepTime() {
        return avgWeekendSleepTime;
    }

    public void setAvgWeekendSleepTime(int avgWeekendSleepTime) {
        this.avgWeekendSleepTime = avgWeekendSleepTime;
    }

    public int getAvgWorkdaySleepTime() {
        return avgWorkdaySleepTime;
    }

    public void setAvgWorkdaySleepTime(int avgWorkdaySleepTime) {
        this.avgWorkdaySleepTime = avgWorkdaySleepTime;
    }

}
