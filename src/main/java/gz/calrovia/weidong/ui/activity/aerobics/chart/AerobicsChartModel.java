/*
 * Holds one chart point: its x-axis label, plotted y value, level text and level color.
 * AerobicsChart fills it from records, and the marker view reads the value, level and color back
 * by index.
 */
package gz.calrovia.weidong.ui.activity.aerobics.chart;

import java.io.Serializable;

public class AerobicsChartModel implements Serializable {
    // 时间
    private String timeTag;
    // y轴数据
    private float yValue;
    // 对应等级描述
    private String levelStr;
    // 等级对应颜色
    private int color;

    public String getTimeTag() {
        return timeTag;
    }

    public void setTimeTag(String timeTag) {
        this.timeTag = timeTag;
    }

    public float getyValue() {
        return yValue;
    }

    public void setyValue(float yValue) {
        this.yValue = yValue;
    }

    public String getLevelStr() {
        return levelStr;
    }

    public void setLevelStr(String levelStr) {
        this.levelStr = levelStr;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

}
