/*
 * Y-axis label formatter that leaves zero, negatives and the axis's F() value unlabelled. It
 * prints values below 1000 as whole numbers and larger ones as rounded-up thousands with a K.
 */
package gz.calrovia.weidong.ui.view.chart.formatter;

import com.github.mikephil.charting_v1_0.b.h;
import com.github.mikephil.charting_v1_0.components.YAxis;

public class ShiftedAxisFormatter implements h {

    @Override
    public String a(float value, YAxis axis) {
        if (value<=0 || value==axis.F()) {
            return "";
        }
        if (value >= 1000) {
            // Rounded up to whole thousands: 1000 gives "1K", 1500 gives "2K".
            value = (float) Math.ceil(value / 1000f);
            return String.format("%.0fK", value);
        } else {
            // %.0f rounds half up, so 999.6 prints "1000" rather than "1K".
            return String.format("%.0f", value);
        }
    }

}
