/*
 * Holds one aggregated blood-pressure history entry: a type, a time and its label, running
 * systolic and diastolic totals with a measurement count, and counts of high, normal and low
 * results. Averages are computed from the totals on demand, and entries sort newest first by time.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.manager;

import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.bean.LSJSONSerializable;

import java.io.Serializable;

public class BPHistoryBean implements LSJSONSerializable, Serializable, Comparable<BPHistoryBean> {

    private int type;
    /**
     * Stored and returned as the same array reference, because the setter assigns it without
     * copying.
     */
    private int[] maxSYS;
    private int[] maxDIA;
    private long time;
    private String timeTag;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTimeTag() {
        return timeTag;
    }

    public void setTimeTag(String timeTag) {
        this.timeTag = timeTag;
    }

    public int getTotalSYSValue() {
        return totalSYSValue;
    }

    public void setTotalSYSValue(int totalSYSValue) {
        this.totalSYSValue = totalSYSValue;
    }

    public int getTotalDIAValue() {
        return totalDIAValue;
    }

    public void setTotalDIAValue(int totalDIAValue) {
        this.totalDIAValue = totalDIAValue;
    }

    public int getMeasureCount() {
        return measureCount;
    }

    public void setMeasureCount(int measureCount) {
        this.measureCount = measureCount;
    }

    public int getHighCount() {
        return highCount;
    }

    public void setHighCount(int highCount) {
        this.highCount = highCount;
    }

    public int getNormalCount() {
        return normalCount;
    }

    public void setNormalCount(int normalCount) {
        this.normalCount = normalCount;
    }

    public int getLowCount() {
        return lowCount;
    }

    public void setLowCount(int lowCount) {
        this.lowCount = lowCount;
    }

    private int totalSYSValue;
    private int totalDIAValue;
    /**
     * Starts at 0 and is the divisor of both averages.
     */
    private int measureCount = 0;
    private int highCount = 0;// 测量结果高的个数
    private int normalCount = 0;// 测量结果正常的个数
    private int lowCount = 0;// 测量结果低的个数

    public int[] getMaxSYS() {
        return maxSYS;
    }

    public void setMaxSYS(int[] maxSYS) {
        this.maxSYS = maxSYS;
    }

    public int[] getMaxDIA() {
        return maxDIA;
    }

    public void setMaxDIA(int[] maxDIA) {
        this.maxDIA = maxDIA;
    }

    public int getAverageSYSValue() {
        // Uses float division and then rounding: a total of 250 over 2 gives 125, and 251 over 2
        // gives 126 (125.5 rounds up). With measureCount 0 the result is 0 when the total is 0 and
        // Integer.MAX_VALUE when the total is positive.
        return Math.round((float) totalSYSValue / measureCount);
    }

    public int getAverageDIAValue() {
        return Math.round((float) totalDIAValue / measureCount);
    }

    @Override
    public int compareTo(BPHistoryBean another) {
        // The comparison is reversed, so sorting puts the larger time first; equal times compare
        // as 0.
        if (this.time > another.time) {
            return -1;
        } else if (this.time < another.time) {
            return 1;
        } else {
            return 0;
        }
    }
}
