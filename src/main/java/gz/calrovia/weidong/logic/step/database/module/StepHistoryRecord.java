/*
 * Carries the totals and averages of one step-history period with plain accessors. getDate is the
 * only derived value: it turns the first ten characters of beginDate into a Date, so callers can
 * work with the period start as a date instead of text.
 */
package gz.calrovia.weidong.logic.step.database.module;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One week's or month's step totals, read by StepRecordDbManager from the history queries.
 * beginDate/endDate hold the MEASUREMENT_TIME texts of the period's first and last rows.
 */
public class StepHistoryRecord {
    private int type;
    private String beginDate;
    private String endDate;
    private int steps;
    private int avgStep;
    private float calorie;
    private float distance;
    private float avgCalorie;
    private float avgDistance;
    private String weekTitle;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getBeginDate() { return beginDate; }
    public void setBeginDate(String beginDate) { this.beginDate = beginDate; }
    public String getEndDate() { return endDate; }
    public void setEndDate(String endDate) { this.endDate = endDate; }
    public int getSteps() { return steps; }
    public void setSteps(int steps) { this.steps = steps; }
    public int getAvgStep() { return avgStep; }
    public void setAvgStep(int avgStep) { this.avgStep = avgStep; }
    public float getCalorie() { return calorie; }
    public void setCalorie(float calorie) { this.calorie = calorie; }
    public float getDistance() { return distance; }
    public void setDistance(float distance) { this.distance = distance; }
    public float getAvgCalorie() { return avgCalorie; }
    public void setAvgCalorie(float avgCalorie) { this.avgCalorie = avgCalorie; }
    public float getAvgDistance() { return avgDistance; }
    public void setAvgDistance(float avgDistance) { this.avgDistance = avgDistance; }
    public String getWeekTitle() { return weekTitle; }
    public void setWeekTitle(String weekTitle) { this.weekTitle = weekTitle; }

    /** The period's begin day, or null when beginDate is missing or not "yyyy-MM-dd...". */
    public Date getDate() {
        // The length test comes before substring, so text shorter than ten characters returns null
        // instead of throwing StringIndexOutOfBoundsException.
        if (beginDate == null || beginDate.length() < 10) return null;
        try {
            // A new formatter per call means no formatter state is shared between callers.
            // Locale.US keeps digit parsing independent of the device locale. The result is local
            // midnight in the default time zone, and the default lenient parsing rolls an
            // out-of-range month such as 13 into the next year instead of failing.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(beginDate.substring(0, 10));
        } catch (ParseException e) {
            // Unparseable text is reported the same way as a missing beginDate, as null.
            return null;
        }
    }
}
