/*
 * Summarises a week or a month of SleepDayRecord entries into averages and into indexes of notable
 * nights for display. The constructor fixes the period's start and end times and whether it is a
 * week. init then pads the supplied list to one entry per day of the period and walks it once to
 * total night sleep, siesta and scores. It stores the averages, the indexes and the padded list.
 * The isNull flag lets init finish at most once. The index-based text getters read the padded list
 * and need init to have run, while getDays needs setDayIndex instead.
 */
package gz.calrovia.weidong.logic.sleep.module;

import com.calrovia.common.DateUtils2;
import com.calrovia.component.sleep.database.module.SleepAnalysisResult;
import com.calrovia.component.sleep.database.module.SleepDayRecord;
import com.calrovia.component.sleep.database.module.SleepSiestaSum;

import gz.calrovia.weidong.ui.activity.sleep37.view.calendar.component.DayDiffUtils;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.NumberUtils;
import gz.calrovia.weidong.utils.TextFormatUtils;
import gz.calrovia.weidong.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SleepStatisticsRecord {

    /**
     * Minutes from midnight to 15:00 (15 × 60 = 900). Bedtimes are counted from this point, so an
     * evening and the early hours after it sort as one run.
     */
    public static final int FIRST_HOUR = 15 * 60;//开始时间是下午15点,
    private static final long DAYTIME = 24 * 3600 * 1000;
    /**
     * Stays true until init finishes. While it is false init returns at once, so the statistics
     * are built only once per object.
     */
    private boolean isNull = true;
    private boolean isWeek;
    private long endTime;
    private long startTime;
    private int avgSleepTime;
    private int avgScore;
    private int avgNightSleepTime;
    private int avgSiestaSleepTime;

    private List<SleepDayRecord> mSleepDayRecords;
    /**
     * Only written through setDayIndex; getDays reads its first two entries.
     */
    private int[] dayIndex;
    private int indexOfFirst;//最早的一天
    private int indexOfLatest;//最晚的一天
    /**
     * These four indexes are positions in the padded list built by init, not in the list passed to
     * it.
     */
    private int indexOfLongest;
    private int indexOfShortest;


    public int getAvgSleepTime() {
        return avgSleepTime;
    }

    public void setAvgSleepTime(int mAvgSleepTime) {
        this.avgSleepTime = mAvgSleepTime;
    }

    public int getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(int avgScore) {
        this.avgScore = avgScore;
    }

    public int getAvgNightSleepTime() {
        return avgNightSleepTime;
    }

    public void setAvgNightSleepTime(int avgNightSleepTime) {
        this.avgNightSleepTime = avgNightSleepTime;
    }

    public int getAvgSiestaSleepTime() {
        return avgSiestaSleepTime;
    }

    public void setAvgSiestaSleepTime(int avgSiestaSleepTime) {
        this.avgSiestaSleepTime = avgSiestaSleepTime;
    }

    public int getIndexOfLongest() {
        return indexOfLongest;
    }

    public void setIndexOfLongest(int indexOfLongest) {
        this.indexOfLongest = indexOfLongest;
    }

    public int getIndexOfShortest() {
        return indexOfShortest;
    }

    public void setIndexOfShortest(int indexOfShortest) {
        this.indexOfShortest = indexOfShortest;
    }

    public int getIndexOfFirst() {
        return indexOfFirst;
    }


    public void setIndexOfFirst(int indexOfFirst) {
        this.indexOfFirst = indexOfFirst;
    }

    public int getIndexOfLatest() {
        return indexOfLatest;
    }

    public void setIndexOfLatest(int indexOfLate) {
        this.indexOfLatest = indexOfLate;
    }

    public List<SleepDayRecord> getSleepDayRecords() {
        return mSleepDayRecords;
    }

    public void setSleepDayRecords(List<SleepDayRecord> sleepDayRecords) {
        this.mSleepDayRecords = sleepDayRecords;
    }

    /**
     * Each has-data check relies on init leaving the matching average at 0 when no day of that
     * kind was found.
     */
    public boolean hasSleepData() {
        return this.avgSleepTime > 0;
    }

    public boolean hasNightSleepData() {
        return this.avgNightSleepTime > 0;
    }

    public boolean hasNoonSleepData() {
        return this.avgSiestaSleepTime > 0;
    }

    /**
     * Night sleep for one entry of the padded list: deep plus shallow sleep, formatted, then the
     * weekday name for a week or the date as (MM/dd) for a month. Padding entries have no night
     * result and give an empty string. mSleepDayRecords is null until init has run.
     */
    public String getSleepTimeByIndex(int index) {
        SleepDayRecord record = mSleepDayRecords.get(index);
        SleepAnalysisResult nightSleepResult = record.getNightSleepResult();
        if (nightSleepResult == null) return "";
        int sleepTime = NumberUtils.unboxInteger(nightSleepResult.getDeepSleep()) + NumberUtils.unboxInteger(nightSleepResult.getShallowSleep());
        String startTimeText = "";
        if (isWeek) {
            startTimeText = DateUtils.getDeviceWeekdayName(record.getTime());
        } else {
            startTimeText = DateUtils2.formatTime(DateUtils2.getDateFormat("(MM/dd)"), record.getTime());
        }
        return TextFormatUtils.formatDuration(sleepTime) + "  " + startTimeText;
    }

    /**
     * Formats the real start of that night's sleep as HH:mm, followed by the weekday for a week or
     * the date for a month. Returns empty when the entry has no night result.
     */
    public String getStartSleepTimeByIndex(int index) {
        SleepDayRecord record = mSleepDayRecords.get(index);
        SleepAnalysisResult nightSleepResult = record.getNightSleepResult();
        if (nightSleepResult == null) return "";
        long time = nightSleepResult.getRealSleepTime();
        if (isWeek) {
            return DateUtils2.formatTime(DateUtils2.getDateFormat("HH:mm"), time) + "  " + DateUtils.getDeviceWeekdayName(time);
        } else {
            return DateUtils2.formatTime(DateUtils2.getDateFormat("HH:mm  (MM/dd)"), time);
        }
    }

    public SleepStatisticsRecord(long startTime, long endTime, boolean isWeek) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.isWeek = isWeek;
        isNull = true;
    }

    /**
     * Week titles show startTime as year, month and day; month titles show only year and month.
     */
    public String getTitle() {
        if (isWeek)
            return TimeUtils.formatMillis(startTime, TimeUtils.getYearMonthDayText());
        else
            return TimeUtils.formatMillis(startTime, TimeUtils.getYearMonthText1());
    }

    public boolean isNull() {
        return isNull;
    }

    public void setNull(boolean aNull) {
        isNull = aNull;
    }

    public boolean isWeek() {
        return isWeek;
    }

    public void setWeek(boolean week) {
        isWeek = week;
    }

    /**
     * 指定start/end时间的数据分段指数。
     */
    public void init(List<SleepDayRecord> data) {
        // A call after a finished run does nothing. When getDayDiff from startTime to the last
        // element's time is negative, init also returns without change and isNull stays true.
        if (!isNull) return;
        SleepDayRecord record = data.get(data.size() - 1);
        int dayDiff = DayDiffUtils.getDayDiff(startTime, record.getTime());
        if (dayDiff < 0) return;

        // Every index and average below refers to this padded list, which also becomes the stored
        // list.
        List<SleepDayRecord> myData = makeTempList(data);
        Calendar cal = Calendar.getInstance();
        int totalSleep = 0;
        int totalDays = 0;
        int totalNightSleep = 0;
        int totalNightSiesta = 0;
        int totalSiestaDays = 0;
        int totalNightSleepDays = 0;
        int indexOfLongest = 0;
        int indexOfShrtest = 0;
        int indexOfLatest = 0;
        int indexOfFirst = 0;
        // 0 here means that no night has been seen yet, and the shortest-night test treats it that
        // way.
        int minNightSleep = 0;
        int maxNightSleep = 0;
        // -1 marks that no bedtime has been seen; a shifted bedtime is never below 0.
        int maxSleepTime = -1;
        int minSleepTime = -1;
        int score = 0;
        int nightSleepScore = 0;
        int indexOfWeekend = 0;
        int indexOfWork = 0;
        int totalWeekend = 0;
        int totalWork = 0;
        for (int i = 0; i < myData.size(); i++) {
            SleepDayRecord day = myData.get(i);
            SleepAnalysisResult nightSleepResult = day.getNightSleepResult();
            SleepSiestaSum sleepSiestaSum = day.getSleepSiestaSum();
            int dayCost = 0;
            if (nightSleepResult != null) {
                totalNightSleepDays++;
                int nightSleep = NumberUtils.unboxInteger(nightSleepResult.getDeepSleep()) +
                        NumberUtils.unboxInteger(nightSleepResult.getShallowSleep());
                totalNightSleep += nightSleep;
                dayCost += nightSleep;
                //score
                if (nightSleepResult.getScore() > 0) {
                    nightSleepScore++;
                    score += nightSleepResult.getScore();
                }
                // The >= test lets a later night of equal length take the longest slot; with the
                // start value 0, the first night always takes it.
                if (nightSleep >= maxNightSleep) {
                    maxNightSleep = nightSleep;
                    indexOfLongest = i;
                }
                // Ties also go to the later night. Because 0 doubles as the unset mark, a night of
                // 0 is replaced by whichever night follows it.
                if (nightSleep <= minNightSleep || minNightSleep == 0) {
                    minNightSleep = nightSleep;
                    indexOfShrtest = i;
                }
                //最早的一天
                cal.setTimeInMillis(nightSleepResult.getRealSleepTime());
                // Minutes since midnight, then shifted to count from 15:00. For example, 23:30
                // becomes 1410 − 900 = 510 and 01:00 becomes 60 + 540 = 600, so 01:00 counts as
                // later. 14:59 becomes 1439, the latest possible.
                int hour = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
                //以下午15点为起点换算分钟数
                hour = hour >= FIRST_HOUR ? hour - FIRST_HOUR : hour + 9 * 60;
                // Both the earliest and the latest test are inclusive, so on a tie the later entry
                // in the list wins.
                if (minSleepTime < 0 || hour <= minSleepTime) {
                    minSleepTime = hour;
                    indexOfFirst = i;
                }
                if (maxSleepTime < 0 || hour >= maxSleepTime) {
                    maxSleepTime = hour;
                    indexOfLatest = i;
                }
            }
            // The siesta duration is added both to the day's total and to the siesta average, so
            // dayCost mixes night and siesta time.
            if (sleepSiestaSum != null) {
                totalSiestaDays++;
                dayCost += sleepSiestaSum.getSleepDuration();
                totalNightSiesta += sleepSiestaSum.getSleepDuration();
            }
            totalSleep += dayCost;
            // Only days with night or siesta data count toward the overall average and the
            // weekend/workday split; padding entries count toward neither.
            if (nightSleepResult != null || sleepSiestaSum != null) {
                totalDays++;
                // The day is classed by the record's own time in the default time zone, not by
                // when sleep began.
                cal.setTimeInMillis(day.getTime());
                //统计周
                if (isWeek) {
                    int week = cal.get(Calendar.DAY_OF_WEEK);
                    if (Calendar.SATURDAY == week || week == Calendar.SUNDAY) {
                        totalWeekend += dayCost;
                        indexOfWeekend++;
                    } else {
                        indexOfWork++;
                        totalWork += dayCost;
                    }
                }

            }
        }
        // Every average uses integer division: 1000 over 3 nights gives 333. An average with no
        // contributing day is not set and keeps its earlier value, which is 0 on a new object.
        if (nightSleepScore > 0)
            setAvgScore(score / nightSleepScore);
        if (totalNightSleepDays > 0)
            setAvgNightSleepTime(totalNightSleep / totalNightSleepDays);
        if (totalDays > 0)
            setAvgSleepTime(totalSleep / totalDays);
        if (totalSiestaDays > 0)
            setAvgSiestaSleepTime(totalNightSiesta / totalSiestaDays);
        setIndexOfLongest(indexOfLongest);
        setIndexOfFirst(indexOfFirst);
        setIndexOfShortest(indexOfShrtest);
        setIndexOfLatest(indexOfLatest);
        // isWeek must be true only on a SleepWeekRecord, or this cast throws ClassCastException.
        if (isWeek) {
            SleepWeekRecord weekRecord = (SleepWeekRecord) this;
            if (indexOfWeekend > 0)
                weekRecord.setAvgWeekendSleepTime(totalWeekend / indexOfWeekend);
            if (indexOfWork > 0)
                weekRecord.setAvgWorkdaySleepTime(totalWork / indexOfWork);
        }
        // This replaces any earlier list, and setNull(false) makes later init calls return at
        // once.
        setSleepDayRecords(myData);
        setNull(false);
    }

    /**
     * Builds one entry per day, with endTime at the front. When getDayDiff from the first item to
     * endTime is negative, blank records dated endTime, then one day earlier and so on, go first;
     * a gap of -2 adds records at endTime and at endTime minus one day. Items are then copied from
     * firstIndex on.
     */
    private List<SleepDayRecord> makeTempList(List<SleepDayRecord> list) {
        List<SleepDayRecord> result = new ArrayList<>();
        // 补齐头部的数据 [endTime,firstTime]
        Calendar calendar = Calendar.getInstance();
        int firstIndex = 0;
        int timeGap = DayDiffUtils.getDayDiff(list.get(0).getTime(), endTime);
        // A non-negative gap is used directly as the index of the first item to copy, so it has to
        // be below list.size().
        if (timeGap >= 0) {
            firstIndex = timeGap;
        } else {
            //从列表中第一个项开始比较时间，如果需要前面展示空数据
            for (int i = 0; i < -timeGap; i++) {
                SleepDayRecord date = new SleepDayRecord();
                calendar.setTimeInMillis(endTime);
                calendar.add(Calendar.DAY_OF_MONTH, -i);
                date.setTime(calendar.getTimeInMillis());
                result.add(date);
            }
        }
        //复制区间内的数据
        int diff = DayDiffUtils.getDayDiff(list.get(firstIndex).getTime(), startTime);
        diff += firstIndex;
        for (int i = firstIndex; i <= diff; i++) {
            if (i >= list.size()) {
                SleepDayRecord date = new SleepDayRecord();
                calendar.setTimeInMillis(endTime);
                calendar.add(Calendar.DAY_OF_MONTH, firstIndex - i);
                date.setTime(calendar.getTimeInMillis());
                result.add(date);
            } else {
                result.add(list.get(i));
            }
        }
        return result;
    }


    public int[] getDayIndex() {
        return dayIndex;
    }

    public void setDayIndex(int[] index) {
        this.dayIndex = index;
    }


    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Keeps startTime's year, month and time of day but moves the date to the 15th.
     */
    public long getMidTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        calendar.set(Calendar.DAY_OF_MONTH, 15);
        return calendar.getTimeInMillis();
    }

    //总天数
    public int getDays() {
        // Needs setDayIndex to have stored at least two entries; the absolute value makes their
        // order irrelevant.
        return Math.abs(dayIndex[1] - dayIndex[0]);
    }


    private List<SleepDayRecord> deepCopy(List<SleepDayRecord> items) {
        return null;
    }
}
