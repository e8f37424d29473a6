package gz.calrovia.weidong.ui.activity.bloodpressure.chart;

import com.github.mikephil.charting.data.Entry;

/**
 * A chart entry that carries the color of its dot (the level color of the reading).
 */
public class ColorEntry extends Entry {

    private int color;

    public ColorEntry(float x, float y) {
        super(x, y);
    }

    public ColorEntry(float x, float y, Object data) {
        super(x, y, data);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
