/*
 * Holds one figure for a detail list. The id and unit are fixed at construction, while the title,
 * value, icon resource and click listener can be replaced through setters, so an item already
 * shown can be updated in place.
 */
package gz.calrovia.weidong.ui.activity.sportitem;

import android.view.View;

/**
 * One figure of the sport detail page: its id, title, value and unit, with an optional note icon
 * and click action.
 */
public class StatItem {

    private final int id;
    private String title;
    private String value;
    private final String unit;
    /**
     * Stays 0 until setIconRes is called, and clickListener stays null until setClickListener is
     * called; items never given them hand out these defaults.
     */
    private int iconRes;
    private View.OnClickListener clickListener;

    public StatItem(int id, String title, String value, String unit) {
        this.id = id;
        this.title = title;
        this.value = value;
        this.unit = unit;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
