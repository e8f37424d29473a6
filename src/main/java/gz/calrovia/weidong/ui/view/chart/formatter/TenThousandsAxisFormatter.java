/*
 * Y-axis label formatter that switches to K only from 10000. Zero, negatives and the axis's F()
 * value are left blank, and smaller values print as whole numbers.
 */
package gz.calrovia.weidong.ui.view.chart.formatter;

import com.github.mikephil.charting_v1_0.b.h;
import com.github.mikephil.charting_v1_0.components.YAxis;

public class TenThousandsAxisFormatter implements h {

    @Override
    public String a(float value, YAxis axis) {
        if (value<=0 || value==axis.F()) {
            return "";
        }
        if (value >= 10000) {
            // Rounded up to whole thousands: 12500 gives "13K".
            value = (float) Math.ceil(value / 1000f);
            return String.format("%.0fK", value);
        } else {
            // Values up to 9999 print in full; for example 4500 gives "4500".
            return String.format("%.0f", value);
        }
    }

}
