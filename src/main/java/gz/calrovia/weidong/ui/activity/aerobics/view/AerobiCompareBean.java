/*
 * Holds two-element arrays of values, axis labels, level strings and colours for comparing two
 * measurements, and turns the two values into a relative change that the percent formatter can
 * display.
 */
package gz.calrovia.weidong.ui.activity.aerobics.view;

import android.support.annotation.Size;

import java.io.Serializable;
import java.text.NumberFormat;

public class AerobiCompareBean implements Serializable {
    private float[] yValues;
    private String[] xLables;
    private String[] levelStrs;
    private int[] colors;

    public float[] getyValues() {
        return yValues;
    }

    public void setyValues(@Size(2) float[] yValues) {
        this.yValues = yValues;
    }

    public String[] getxLables() {
        return xLables;
    }

    public void setxLables(@Size(2) String[] xLables) {
        this.xLables = xLables;
    }

    public String[] getLevelStrs() {
        return levelStrs;
    }

    public void setLevelStrs(@Size(2) String[] levelStrs) {
        this.levelStrs = levelStrs;
    }

    public int[] getColors() {
        return colors;
    }

    public void setColors(@Size(2) int[] colors) {
        this.colors = colors;
    }

    /**
     * Relative change of the second value against the first: 4 then 5 gives 0.25, which
     * float2Precent shows as 25%. A first value of 0 yields infinity or NaN from float division
     * rather than an exception.
     */
    public float getCompareLast() {
        return (this.yValues[1] - this.yValues[0]) / this.yValues[0];
    }

    public String float2Precent(float pre) {
        NumberFormat format = NumberFormat.getPercentInstance();
        format.setMinimumFractionDigits(0);
        return format.format(pre);
    }

}
