package gz.calrovia.weidong.ui.view.chart.formatter;

import com.github.mikephil.charting_v1_0.b.h;
import com.github.mikephil.charting_v1_0.components.YAxis;

/**
 * Zero, negatives and the value equal to axis.F() get no label.
 */
public class ShiftedAxisFormatter implements h {

    @Override
    public String a(float value, YAxis axis) {
        if (value<=0 || value==axis.F()) {
            return "";
        }
        if (value >= 1000) {
            // Whole thousands plus one: 1000 and 1500 both give "2K".
            value = (int) (value / 1000f) + 1;
            return String.format("%.0fK", value);
        } else {
            return String.format("%.0f", value);
        }
    }

}
