/*
 * Holds the data for one row of a sport list: a fixed type, icon and badge resources, title,
 * subtitle, summary and a timestamp. Items sort newest first through compareTo. updateTime only
 * ever moves the timestamp forward. equals and hashCode use the same six fields, which leaves out
 * the badge.
 */
package gz.calrovia.weidong.ui.activity.sportitem.listitem;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

public class SportListItem implements Comparable {
    public final int type;
    @DrawableRes
    private int iconRes;
    private String title, summary;
    private CharSequence subtitle;
    /**
     * Stays at 0 until updateTime is given a larger value.
     */
    private long time;
    @DrawableRes
    private int badgeRes;

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CharSequence getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Keeps the latest time seen, so calling it with 100 and then 50 leaves 100.
     */
    public void updateTime(long time) {
        if (time > this.time) {
            this.time = time;
        }
    }

    /**
     * Two items that differ only in badgeRes count as equal, which matches hashCode, since it also
     * skips the badge.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SportListItem that = (SportListItem) o;

        if (iconRes != that.iconRes) return false;
        if (time != that.time) return false;
        if (type != that.type) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (subtitle != null ? !subtitle.equals(that.subtitle) : that.subtitle != null) return false;
        return summary != null ? summary.equals(that.summary) : that.summary == null;

    }

    @Override
    public int hashCode() {
        int result = iconRes;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (subtitle != null ? subtitle.hashCode() : 0);
        result = 31 * result + (summary != null ? summary.hashCode() : 0);
        result = 31 * result + (int) (time ^ (time >>> 32));
        result = 31 * result + type;
        return result;
    }

    public int getBadgeRes() {
        return badgeRes;
    }

    public void setBadgeRes(int badgeRes) {
        this.badgeRes = badgeRes;
    }

    /**
     * The raw Comparable accepts any object, but anything other than a SportListItem throws
     * ClassCastException.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        return compareByTime((SportListItem) o);
    }

    public SportListItem(int type) {
        this.type = type;
    }

    /**
     * Orders by time descending: with times of 200 and 100 it returns -1, so an ascending sort
     * puts the newer item first, and equal times give 0.
     */
    public int compareByTime(@NonNull SportListItem o) {
        if (time > o.time) {
            return -1;
        } else if (time < o.time) {
            return 1;
        }
        return 0;
    }
}
