/*
 * A plain holder of three totals, with getters and setters and no checks.
 */
package gz.calrovia.weidong.logic.healthlife;

/**
 * The user's sport totals: minutes, calories and record count.
 */
public class TotalSportRecordDto {

    private int totalTime;
    /**
     * Calories are a double while time and count are int, so only calories keep fractions.
     */
    private double totalCalories;
    private int count;

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public double getTotalCalories() {
        return totalCalories;
    }

    public void setTotalCalories(double totalCalories) {
        this.totalCalories = totalCalories;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
