/*
 * Y-axis label formatter that prints values from 1000 up as truncated thousands with a K and
 * smaller ones as whole numbers, and never leaves a label blank.
 */
package gz.calrovia.weidong.ui.view.chart.formatter;

import com.github.mikephil.charting_v1_0.b.h;
import com.github.mikephil.charting_v1_0.components.YAxis;

public class ThousandsAxisFormatter implements h {

    @Override
    public String a(float value, YAxis axis) {
        if (value >= 1000) {
            // The int cast truncates, so 1999 gives "1K"; negatives take the else branch, so -5
            // gives "-5".
            value = (int) (value / 1000f);
            return String.format("%.0fK", value);
        } else {
            return String.format("%.0f", value);
        }
    }
}
