package gz.calrovia.weidong.ui.tip;

/**
 * The tip for nights not synced: how many days the last night lies back and how urgent the tip
 * is (level 1 up to a week, 2 up to a month, 3 beyond).
 */
public class PassiveTipHelper {

    public int level;
    private int days;

    public void setDays(int days) {
        this.days = days;
        level = days <= 7 ? 1 : days <= 30 ? 2 : 3;
    }

    public int getDays() {
        return days;
    }
}
