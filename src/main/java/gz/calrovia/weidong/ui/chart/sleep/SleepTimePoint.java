package gz.calrovia.weidong.ui.chart.sleep;

/**
 * The time one night's sleep began, in minutes (0 for a night without sleep).
 */
public class SleepTimePoint {

    private int minutes;

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }
}
