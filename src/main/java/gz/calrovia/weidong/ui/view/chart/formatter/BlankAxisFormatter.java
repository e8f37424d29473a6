/*
 * Y-axis label formatter whose a method returns an empty string for every value, whether zero,
 * negative, equal to the axis's F() value or anything else.
 */
package gz.calrovia.weidong.ui.view.chart.formatter;

import com.github.mikephil.charting_v1_0.b.h;
import com.github.mikephil.charting_v1_0.components.YAxis;

public class BlankAxisFormatter implements h {

    @Override
    public String a(float value, YAxis axis) {
        if (value<=0 || value==axis.F()) {
            return "";
        }
        return "";
    }
}
