/*
 * Groups weekly valid-sport records into quarter or half-year periods and gives each period a
 * total, an average per elapsed week and a count of weeks whose goal was reached. The constructor
 * pre-fills one placeholder week per 7-day step across the period, each carrying the goal the
 * manager returns for it. splitByPeriod walks the recorded weeks and gets the period or periods
 * each one touches from buildPeriods. It then swaps each week in for its placeholder through
 * updateEntry, which also invalidates the lazily computed totals.
 */
package gz.calrovia.weidong.ui.activity.validsport.bean;

import android.util.SparseArray;

import com.calrovia.common.DateUtils2;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.validsport.database.ValidSportWeek;
import gz.calrovia.weidong.logic.validsport.database.module.ValidSportTarget;
import gz.calrovia.weidong.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ValidSportStatistics {
    /**
     * Shared by all instances and indexed by Calendar.MONTH (0 to 11); loaded from resources on
     * the first three-argument construction and reused after that.
     */
    private static String[] monthNames;
    private List<ValidSportWeek> entries = new ArrayList<>();
    /**
     * Keyed by TimeUtils.dateToInt of each week's start; SparseArray keeps keys sorted, so valueAt
     * walks the weeks in ascending key order.
     */
    private SparseArray<ValidSportWeek> entriesByDay = new SparseArray<>();
    private int type;//0季度，1半年度
    private String title;
    private String rangeLabel;//时间分段区域
    private int startWeek;//统计时间范围
    private int endWeek;//统计时间范围
    private Date startDate;
    private Date endDate;
    private List<String> monthLabels = new ArrayList<>();//月份范围
    /**
     * Set only when both the total and the elapsed-week count are positive; otherwise it keeps its
     * previous value, which is 0 on a new object.
     */
    private int avgTime;//平均有氧次数
    private float totalTime;//总计有氧次数
    private int succeededWeeks;//达标周数
    private int elapsedWeeks;//过期周数
    /**
     * Cleared by updateEntry so the total, average and succeeded-week getters recompute on their
     * next call.
     */
    private boolean calculated = false;

    public ValidSportStatistics() {
    }

    public ValidSportStatistics(int type, Date startDate, Date endDate) {
        if (monthNames == null) {
            monthNames = new String[]{
                    ApplicationHolder.getApplication().getResources().getString(R.string.month_list_1),
                    ApplicationHolder.getApplication().getResources().getString(R.string.month_list_2),
                    ApplicationHolder.getApplication().getResources().getString(R.string.month_list_3),
                    ApplicationHolder.getApplication().getResources().getString(R.string.month_list_4),
                    ApplicationHolder.getApplication().getResources().getString(R.string.month_list_5),
                    ApplicationHolder.getApplication().getResources().getString(R.string.month_list_6),
                    ApplicationHolder.getApplication().getResources().getString(R.string.month_list_7),
                    ApplicationHolder.getApplication().getResources().getString(R.string.month_list_8),
                    ApplicationHolder.getApplication().getResources().getString(R.string.month_list_9),
                    ApplicationHolder.getApplication().getResources().getString(R.string.month_list_10),
                    ApplicationHolder.getApplication().getResources().getString(R.string.month_list_11),
                    ApplicationHolder.getApplication().getResources().getString(R.string.month_list_12)
            };
        }
        this.type = type;
        this.startDate = startDate;
        this.endDate = endDate;
        this.startWeek = TimeUtils.dateToInt(this.startDate);
        this.endWeek = TimeUtils.dateToInt(this.endDate);
        String str = TimeUtils.formatDate(this.startDate, TimeUtils.getYearMonthText1());
        this.title = str + "-" + TimeUtils.formatDate(this.endDate, TimeUtils.getYearMonthText1());

        Calendar c = Calendar.getInstance();
        c.setTime(startDate);
        // Needs both dates in one calendar year with the end month not earlier than the start
        // month, as quarters and half-years are: a quarter from April gives indexes 3 to 5 and
        // three labels. Otherwise no label is added and the rangeLabel step throws on get(-1).
        int i = c.get(Calendar.MONTH);
        c.setTime(endDate);
        int str_month = c.get(Calendar.MONTH);
        for (; i <= str_month; i++) {
            monthLabels.add(monthNames[i]);
        }
        rangeLabel = str + "-" + monthLabels.get(monthLabels.size() - 1);
        // The first placeholder starts at the week start containing startDate, which may lie
        // before it; a week is added while its start is before endDate, so the last one may end
        // after endDate.
        c.setTime(DateUtils2.getWeekStart(startDate));
        int weekCount = 0;
        while (c.getTime().getTime() < endDate.getTime()) {
            weekCount++;
            int key = TimeUtils.dateToInt(c.getTime());
            ValidSportWeek entry = new ValidSportWeek(c.getTime(), false);
            // The goal is looked up by the week's end time; without a target the week keeps the
            // goal it was built with.
            ValidSportTarget target = LogicServices.getInstance().getValidSportManager().getValidSportTarget(entry.getEndTime());
            if (target != null) {
                entry.setGoal(target.getTarget());
            }
            entriesByDay.put(key, entry);
            c.add(Calendar.DAY_OF_YEAR, 7);
            // The 51st week is stored and then the loop stops, so at most 51 placeholders exist,
            // well above the number of weeks in a half-year.
            if (weekCount > 50) {
                break;
            }
        }
    }

    public int getType() {
        return type;
    }

    public String getRangeLabel() {
        return rangeLabel;
    }

    public int getStartWeek() {
        return startWeek;
    }

    public int getEndWeek() {
        return endWeek;
    }

    public List<String> getMonthLabels() {
        return monthLabels;
    }

    public float getTotalTime() {
        if (!calculated) calculate();
        return totalTime;
    }

    public int getAvgTime() {
        if (!calculated) calculate();
        return avgTime;
    }

    /**
     * Elapsed weeks are placeholders starting no later than the current week start, so empty past
     * weeks count toward the divisor and future weeks never do. Only weeks that are not
     * null-marked add to the total and the goal count. A total of 10 over 4 elapsed weeks gives
     * avgTime 2, since the int cast truncates 2.5; the guard below skips the division when either
     * value is 0.
     */
    public void calculate() {
        calculated = true;
        totalTime = 0;
        elapsedWeeks = 0;
        int succeeded = 0;

        int now = TimeUtils.dateToInt(DateUtils2.getWeekStart(new Date()));
        for (int a = 0; a < entriesByDay.size(); a++) {
            ValidSportWeek statItem = entriesByDay.valueAt(a);
            if (statItem.getStartTime() <= now) elapsedWeeks++;
            if (!statItem.isNull()) {
                totalTime += statItem.getSum();
                if (statItem.isGoalReached()) {
                    succeeded++;
                }
            }
        }
        if (totalTime > 0 && elapsedWeeks > 0) {
            avgTime = (int) (totalTime / elapsedWeeks);
        }
        succeededWeeks = succeeded;
    }

    @Override
    public String toString() {
        return "StatiscsDataBean{" +
                "title='" + title + '\'' +
                ", avgTime=" + avgTime +
                ", succeeWeek=" + succeededWeeks +
                ", isCalculate=" + calculated +
                '}';
    }

    public int getSucceededWeeks() {
        if (!calculated) calculate();
        return succeededWeeks;
    }

    /**
     * Rebuilds the cache only while it is empty, in ascending key order.
     */
    public List<ValidSportWeek> getEntries() {
        if (this.entries.size() == 0) {
            for (int a = 0; a < entriesByDay.size(); a++) {
                this.entries.add(entriesByDay.valueAt(a));
            }
        }
        return this.entries;
    }

    /**
     * Start of the earliest week with a positive sum, else the period start; getLastDay mirrors
     * this from the end, using end times.
     */
    public int getFirstDay() {
        for (ValidSportWeek w : getEntries()) {
            if (w.getSum() > 0) {
                return w.getStartTime();
            }
        }
        return startWeek;
    }

    public int getLastDay() {
        List<ValidSportWeek> list = getEntries();
        for (int a = list.size() - 1; a >= 0; a--) {
            ValidSportWeek w = list.get(a);
            if (w.getSum() > 0) {
                return w.getEndTime();
            }
        }
        return endWeek;
    }

    /**
     * Only a week whose start time equals an existing placeholder key is taken, so a week outside
     * this period returns false and changes nothing.
     */
    public boolean updateEntry(ValidSportWeek item) {
        int key = item.getStartTime();
        ValidSportWeek e = entriesByDay.get(key);
        if (e == null) {
            return false;
        }
        entriesByDay.put(key, item);
        entries.clear();
        calculated = false;
        return true;
    }


    /**
     * Keeps the open period in item. A week inside it replaces its placeholder, and a week wholly
     * outside closes it and opens that week's period. A week crossing a bound is stored in item;
     * if its start lies outside, item closes and the period holding its start becomes current.
     * Closed periods are reversed before return; null or empty input gives an empty list.
     */
    public static List<ValidSportStatistics> splitByPeriod(int type, List<ValidSportWeek> stats) {
        List<ValidSportStatistics> items = new ArrayList<>();
        if (stats == null || stats.size() == 0) {
            return items;
        }
        ValidSportStatistics item = null;
        for (int i = 0; i < stats.size(); i++) {
            ValidSportWeek s = stats.get(i);
            boolean startMatch = false;
            boolean endMatch = false;
            if (item == null) {
                // With two results, index 0 is the later period holding the week's end and is kept
                // only if it takes the week; index 1, the period holding the week's start, becomes
                // current.
                List<ValidSportStatistics> ss = buildPeriods(type, s);
                if (ss.size() > 1) {
                    ValidSportStatistics s2 = ss.get(0);
                    if (s2.updateEntry(s)) {
                        items.add(s2);
                    }
                    item = ss.get(1);
                } else {
                    item = ss.get(0);
                }
            }
            if (item.getStartWeek() <= s.getStartTime() && item.getEndWeek() >= s.getStartTime()) {
                startMatch = true;
            }
            if (item.getStartWeek() <= s.getEndTime() && item.getEndWeek() >= s.getEndTime()) {
                endMatch = true;
            }
            if (startMatch && endMatch) {
                item.updateEntry(s);
                continue;
            } else if (!startMatch && !endMatch) {
                items.add(item);
                List<ValidSportStatistics> ss = buildPeriods(type, s);
                if (ss.size() > 1) {
                    ValidSportStatistics s2 = ss.get(0);
                    if (s2.updateEntry(s)) {
                        items.add(s2);
                    }
                    item = ss.get(1);
                } else {
                    item = ss.get(0);
                }
                item.updateEntry(s);
            } else {
                item.updateEntry(s);
                if (!startMatch) {
                    items.add(item);
                    List<ValidSportStatistics> ss = buildPeriods(type, s);
                    if (ss.size() > 1) {
                        item = ss.get(1);
                    } else {
                        item = ss.get(0);
                    }
                    item.updateEntry(s);
                }
            }
        }
        items.add(item);
        Collections.reverse(items);
        return items;
    }

    /**
     * Returns the period containing the week's start, preceded by the one containing its end when
     * that differs and has already begun. A week running from the first into the second quarter
     * gives the second quarter then the first, or only the first while the second lies in the
     * future. Any type other than 0 is handled as half-year.
     */
    public static List<ValidSportStatistics> buildPeriods(int type, ValidSportWeek week) {
        List<ValidSportStatistics> items = new ArrayList<>();
        Date startDate;
        Date endDate;
        Date startDate2;
        if (type == 0) {
            startDate = TimeUtils.quarterStart(week.getStartDate());
            endDate = TimeUtils.quarterEnd(week.getStartDate());
            startDate2 = TimeUtils.quarterStart(week.getEndDate());
            ValidSportStatistics item = new ValidSportStatistics(type, startDate, endDate);
            int next = TimeUtils.dateToInt(startDate2);
            if (item.getStartWeek() != next) {
                startDate2 = TimeUtils.quarterStart(week.getEndDate());
                if (startDate2.getTime() <= System.currentTimeMillis()) {
                    endDate = TimeUtils.quarterEnd(week.getEndDate());
                    ValidSportStatistics item2 = new ValidSportStatistics(type, startDate2, endDate);
                    items.add(item2);
                }
            }
            items.add(item);
        } else {
            startDate = TimeUtils.halfYearStart(week.getStartDate());
            endDate = TimeUtils.halfYearEnd(week.getStartDate());
            ValidSportStatistics item = new ValidSportStatistics(type, startDate, endDate);
            startDate2 = TimeUtils.halfYearStart(week.getEndDate());
            int next = TimeUtils.dateToInt(startDate2);
            if (item.getStartWeek() != next) {
                startDate2 = TimeUtils.halfYearStart(week.getEndDate());
                if (startDate2.getTime() <= System.currentTimeMillis()) {
                    endDate = TimeUtils.halfYearEnd(week.getEndDate());
                    ValidSportStatistics item2 = new ValidSportStatistics(type, startDate2, endDate);
                    items.add(item2);
                }
            }
            items.add(item);
        }
        return items;
    }

    /**
     * Branches on the argument's type, not this object's. Quarters need only a shared start or end
     * bound; otherwise a shared bound is required, and then the argument's first or last active
     * day must fall within this period's bounds.
     */
    public boolean overlapsWith(ValidSportStatistics item) {
        if (item.getType() == 0) {
            return (item.getStartWeek() == this.startWeek || item.getEndWeek() == this.endWeek);
        } else {
            int firstDay = item.getFirstDay();
            int lastDay = item.getLastDay();
            if (item.getStartWeek() != this.startWeek && item.getEndWeek() != this.endWeek) {
                return false;
            }
            if (firstDay >= this.startWeek && firstDay <= this.endWeek) {
                return true;
            } else if (lastDay >= this.startWeek && lastDay <= this.endWeek) {
                return true;
            }
        }
        return false;
    }

}
