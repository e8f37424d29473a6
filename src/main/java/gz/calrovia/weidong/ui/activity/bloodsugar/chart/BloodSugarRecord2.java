/*
 * Holds one blood sugar reading: its value, label, color, description and date, set once in the
 * constructor and exposed only by getters. BloodSugarLineChart places it by the date's minute of
 * day, and the marker view shows its value, label and description in its color.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar.chart;

import java.util.Date;

public class BloodSugarRecord2 {
    private double value;
    private String label;
    private int color;
    private String description;
    private Date date;

    public BloodSugarRecord2(double value, String label, int color, String description, Date date) {
        this.value = value;
        this.label = label;
        this.color = color;
        this.description = description;
        this.date = date;
    }

    public double getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    public Date getDate() {
        return date;
    }

    public int getColor() {
        return color;
    }

    public String getLabel() {
        return label;
    }
}
