package gz.calrovia.weidong.ui.activity.aerobics.chart;

import com.github.mikephil.charting.data.Entry;

/**
 * Chart entry carrying the colour of its level; the renderer marks a highlighted entry in it.
 */
public class ColorEntry extends Entry {

    private int color;

    public ColorEntry(float x, float y) {
        super(x, y);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
