/*
 * Stores a day count and buckets it into level 1 (under 7 days), 2 (7 to 29 days) or 3 (30 days or
 * more).
 */
package gz.calrovia.weidong.ui.adapter;

public class DurationLevel {
    public int level;
    private int days;

    public void setDays(int date) {
        if (date < 7) {
            level = 1;
        } else if (date >= 7 && date < 30) {
            level = 2;
        } else if (date >= 30) {
            level = 3;
        }
        this.days = date;
    }

    /**
     * Under 10 days, level keeps its previous value, which is 0 on a new object. From 10 to 29 it
     * becomes 2, and from 30 up it becomes 3.
     */
    public void setDaysWithMinimum10(int date) {
        if (date >= 10 && date < 30) {
            level = 2;
        } else if (date >= 30) {
            level = 3;
        }
        this.days = date;
    }

    public int getDays() {
        return days;
    }
}
