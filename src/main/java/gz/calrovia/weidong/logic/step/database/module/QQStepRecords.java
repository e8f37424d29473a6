package gz.calrovia.weidong.logic.step.database.module;

/**
 * One day's steps as sent to QQ health: time in seconds, distance in metres, calories, duration;
 * sport records also carry their steps.
 */
public class QQStepRecords {
    private int time;
    private int distance;
    private int calories;
    private int duration;
    private Integer steps;

    public int getTime() { return time; }
    public void setTime(int time) { this.time = time; }
    public int getDistance() { return distance; }
    public void setDistance(int distance) { this.distance = distance; }
    public int getCalories() { return calories; }
    public void setCalories(int calories) { this.calories = calories; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public Integer getSteps() { return steps; }
    public void setSteps(Integer steps) { this.steps = steps; }
}
