/*
 * Holds one row of blood sugar history statistics: a time, a meal period, a running total with
 * measurement counts split into high, normal and low, and display fields for level, level name and
 * color. Ordering by compareTo uses time alone and puts newer rows first. getAverageValue divides
 * totalValue by measureCount, caches the result, and on every call recomputes color from
 * BloodSugarLevels using the application instance, the meal period and the average. Fill
 * totalValue, measureCount and mealPeroid before the first average read.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.mamager;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.bean.LSJSONSerializable;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLevels;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Two beans with equal time compare as 0, even if every other field differs.
 */
public class BSHistoryBean implements LSJSONSerializable, Serializable, Comparable<BSHistoryBean> {

    /**
     * 历史统计数据类型
     */
    private int type;
    /**
     * 日期
     */
    private long time;
    /**
     * 日期tag
     */
    private String timeTag;
    /**
     * 累加平均值
     */
    private double totalValue;
    /**
     * 用餐时刻标识
     */
    private int mealPeroid;
    /**
     * 用餐时间名称
     */
    private String mealPeroidName;
    /**
     * 血糖等级
     */
    private int level;
    /**
     * 等级名称
     */
    private String levelName;
    /**
     * 血糖等级对应颜色
     */
    private int color;

    /**
     * 条目测量次数
     */
    private int measureCount = 0;
    /**
     * 偏高次数
     */
    private int highCount = 0;
    /**
     * 正常次数
     */
    private int normalCount = 0;
    /**
     * 偏低次数
     */
    private int lowCount = 0;

    /**
     * 平均值
     */
    private double averageValue = -1;


    @Override
    public String toString() {
        // Lists every field except averageValue, so the cached average does not appear in this
        // text.
        return "BSHistoryBean{" +
                "type=" + type +
                ", time=" + time +
                ", timeTag='" + timeTag + '\'' +
                ", totalValue=" + totalValue +
                ", mealPeroid=" + mealPeroid +
                ", measurementDate='" + mealPeroidName + '\'' +
                ", level=" + level +
                ", levelName='" + levelName + '\'' +
                ", color=" + color +
                ", measureCount=" + measureCount +
                ", highCount=" + highCount +
                ", normalCount=" + normalCount +
                ", lowCount=" + lowCount +
                '}';
    }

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

    public String getMealPeroidName() {
        return mealPeroidName;
    }

    public void setMealPeroidName(String mealPeroidName) {
        this.mealPeroidName = mealPeroidName;
    }

    public String getTimeTag() {
        return timeTag;
    }

    public void setTimeTag(String timeTag) {
        this.timeTag = timeTag;
    }

    public double getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(double totalValue) {
        this.totalValue = totalValue;
    }

    public int getMealPeroid() {
        return mealPeroid;
    }

    public void setMealPeroid(int mealPeroid) {
        this.mealPeroid = mealPeroid;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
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

    @Override
    public int compareTo(BSHistoryBean another) {
        // Descending order: a time of 200 against 100 returns -1, so a sort puts 200 before 100.
        if(this.time > another.time){
            return -1;
        }else if(this.time < another.time){
            return 1;
        }else{
            return 0;
        }
    }

    /**
     * 计算平均值
     */
    public double getAverageValue() {
        // The -1 default marks the average as not yet computed. Once a non-negative value is
        // stored, later calls reuse it and ignore any later change to totalValue or measureCount.
        if(averageValue < 0) {
            // Example: a total of 13.5 over 2 measurements gives 6.75, which rounds half up at one
            // decimal to 6.8. A total of 20.5 over 3 gives 6.8333, which becomes 6.8.
            BigDecimal ava = BigDecimal.valueOf(this.totalValue / this.measureCount).setScale(1, BigDecimal.ROUND_HALF_UP);
            averageValue = ava.doubleValue();
        }
        // Runs on every call, even when the cached average is reused, and overwrites any value
        // given to setColor. It also depends on mealPeroid, so the meal period must be set first.
        setColor(BloodSugarLevels.getLevelColor(CalroviaApplication.getInstance(), mealPeroid, averageValue));//平均值有颜色映射要求
        return averageValue;
    }
}
