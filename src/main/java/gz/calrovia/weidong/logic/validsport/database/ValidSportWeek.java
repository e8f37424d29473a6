/*
 * Holds one week of daily ValidSportRecord entries in seven slots starting at startDate, each slot
 * keyed by an integer day key from TimeUtils.dateToInt. addRecord puts a record in the slot whose
 * key matches its measurement date and marks the cached totals stale. The sum getters recompute
 * those totals on demand, and getSum, isGoalReached and the remaining-goal methods compare them
 * against a goal that defaults to 150.
 */
package gz.calrovia.weidong.logic.validsport.database;

import com.calrovia.common.DateUtils2;

import gz.calrovia.weidong.logic.validsport.database.module.ValidSportRecord;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.TimeUtils;

import java.util.Calendar;
import java.util.Date;

public class ValidSportWeek {
    /**
     * Slot i holds the record for dayKeys[i] and stays null until a record for that day arrives.
     */
    private ValidSportRecord[] records;
    private int[] dayKeys;
    private Date startDate;
    private int sumExetimeLf;
    private int sumExetimeCpm;
    private int startTime;
    private int endTime;
    private Date endDate;
    private boolean isNull = true;
    private boolean containsToday;
    private long lastUpdated;
    private int goal;

    /**
     * Cleared by addRecord and set by computeSums, so the totals are recomputed only after a
     * change.
     */
    private boolean summed = false;

    public ValidSportWeek(Date startDate) {

        this.startDate = startDate;
        this.goal = 150;
        init();
    }

    /**
     * The boolean only selects this overload. It sets the start and end keys and the end date, six
     * days after the start, without allocating slots or day keys; addRecord calls init later, and
     * the day getters call fillDays, on first use.
     */
    public ValidSportWeek(Date startDate, boolean notUsed) {

        this.startDate = startDate;
        this.goal = 150;
        startTime = TimeUtils.dateToInt(startDate);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        calendar.add(Calendar.DAY_OF_YEAR, 6);
        endTime = TimeUtils.dateToInt(calendar.getTime());
        endDate = calendar.getTime();
    }

    /**
     * Calling this again replaces the slot array, which drops any records added so far, and resets
     * lastUpdated to the start date's millis.
     */
    public void init() {
        records = new ValidSportRecord[7];
        fillDays();

        startTime = dayKeys[0];
        endTime = dayKeys[dayKeys.length - 1];
        lastUpdated = startDate.getTime();
    }

    /**
     * Builds keys for startDate plus 0 through 6 days: the first pass adds zero days and each
     * later pass adds one, so i=3 is three days after the start. The seventh date becomes endDate.
     * containsToday turns true if any key equals today's key at call time, and this method never
     * sets it back to false.
     */
    private void fillDays() {
        dayKeys = new int[7];
        int todayKey = TimeUtils.dateToInt(new Date());
        Calendar c = Calendar.getInstance();
        c.setTime(startDate);
        for (int i = 0; i < dayKeys.length; i++) {
            c.add(Calendar.DAY_OF_YEAR, Math.min(i, 1));
            dayKeys[i] = TimeUtils.dateToInt(c.getTime());
            if (i == dayKeys.length - 1) {
                endDate = c.getTime();
            }


            if (!containsToday && dayKeys[i] == todayKey) {
                containsToday = true;
            }
        }

    }

    public Date getEndDate() {
        if (endDate == null) {
            fillDays();
        }
        return endDate;
    }

    /**
     * Returns false when the record's date matches no day of this week. A second record for the
     * same day replaces the first.
     */
    public boolean addRecord(ValidSportRecord record) {
        if (records == null) {
            init();
        }
        int day = TimeUtils.parseDateToInt(record.getBeginMeasurementDate());
        for (int i = 0; i < dayKeys.length; i++) {
            if (dayKeys[i] == day) {
                records[i] = record;
                summed = false;
                if (record.getUpdated() > lastUpdated) {
                    lastUpdated = record.getUpdated();
                }

                return true;
            }
        }
        return false;
    }

    public int getDayKey(int index) {
        if (dayKeys == null) {
            fillDays();
        }
        return dayKeys[index];
    }

    public Date getStartDate() {
        return startDate;
    }

    public int getSumExetimeLf() {
        if (!summed) {
            computeSums();
        }
        return sumExetimeLf;
    }

    public int getSumExetimeCpm() {
        if (!summed) {
            computeSums();
        }
        return sumExetimeCpm;
    }

    /**
     * Does nothing when no slot array exists, which leaves the totals at zero and summed false.
     * Empty slots count as zero.
     */
    public void computeSums() {
        if (records == null) {
            return;
        }
        sumExetimeLf = 0;
        sumExetimeCpm = 0;

        for (int i = 0; i < records.length; i++) {
            ValidSportRecord record = records[i];
            if (record != null) {
                sumExetimeLf += record.getExetimeLf();
                sumExetimeCpm += record.getExetimeCpm();
            }
        }
        isNull = sumExetimeCpm == 0 && sumExetimeLf == 0;
        summed = true;
    }

    public ValidSportRecord getRecord(int index) {
        if (records == null) {
            return null;
        }
        if (index < 0 || index >= records.length) {
            return null;
        }
        return records[index];

    }

    /**
     * Reads the cached totals without recomputing them, so call a sum getter or computeSums after
     * addRecord. Cpm time counts double: Lf 30 and Cpm 20 give 30 + 40 = 70.
     */
    public int getSum() {
        return sumExetimeLf + (sumExetimeCpm * 2);
    }

    /**
     * A zero sum never counts as a reached goal, even when the goal itself is zero or negative.
     */
    public boolean isGoalReached() {
        if (getSum() == 0) {
            return false;
        }
        return getSum() >= goal;
    }

    public int getGoal() {
        return goal;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public boolean isNull() {
        return isNull;
    }

    public String getStartDateText() {
        return DateUtils2.formatDate(startDate);
    }

    public boolean hasToday() {
        return containsToday;
    }

    public void setContainsToday(boolean containsToday) {
        this.containsToday = containsToday;
    }

    public int getRemainingGoal() {
        return Math.max((goal - getSum()), 0);
    }

    /**
     * Integer division rounds toward zero: goal 150 and sum 101 give 49 / 2 = 24. A sum above the
     * goal clamps to 0.
     */
    public int getRemainingHalf() {
        return Math.max((goal - getSum()) / 2, 0);
    }

    public String[] getDayLabels() {
        if (dayKeys == null) {
            fillDays();
        }
        String[] daysStrings = new String[dayKeys.length];

        for (int i = 0; i < dayKeys.length; i++) {
            daysStrings[i] = formatDay(dayKeys[i]);
        }
        return daysStrings;

    }

    private String formatDay(int dayKey) {
        Calendar c = Calendar.getInstance();
        c.setTime(TimeUtils.parseCompactDate(dayKey));
        return DateUtils2.formatDayLabel(c.getTime());
    }

    @Override
    public String toString() {
        return "ValidSportWeek{" +
                "sumExetimeLf=" + sumExetimeLf +
                ", sumExetimeCpm=" + sumExetimeCpm +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", isNull=" + isNull +
                '}';
    }

    public String[] getRangeStrings() {
        if (endDate == null) {
            fillDays();
        }
        return new String[]{
                DateUtils2.format(TimeUtils.getMinuteFormat(), startDate),
                DateUtils2.format(TimeUtils.getMinuteFormat(), endDate)
        };
    }
}
