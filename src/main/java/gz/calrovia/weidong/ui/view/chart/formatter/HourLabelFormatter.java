/*
 * X-axis labeller that picks labels by index: the first and middle points read "HH:00", the last
 * reads "HH:59", and all others are blank.
 */
package gz.calrovia.weidong.ui.view.chart.formatter;

import com.github.mikephil.charting_v1_0.b.g;
import com.github.mikephil.charting_v1_0.data.p;

import java.util.ArrayList;

public class HourLabelFormatter implements g {

    private ArrayList<p> points = null;

    public void setPoints(ArrayList<p> points) {
        this.points = points;
    }

    @Override
    public String a(String value, int index, com.github.mikephil.charting_v1_0.g.g viewPortHandler) {
        // setPoints must run first, or points.size() throws NullPointerException. With 24 points,
        // 0 gives "00:00", 12 gives "12:00" and 23 gives "23:59".
        if (index == 0 || index == points.size() / 2) {
            return String.format("%02d:00", index);
        } else if (index == points.size() - 1) {
            return String.format("%02d:59", index);
        }
        return "";
    }
}
