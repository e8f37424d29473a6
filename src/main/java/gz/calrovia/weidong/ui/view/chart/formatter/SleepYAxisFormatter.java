package gz.calrovia.weidong.ui.view.chart.formatter;

import com.github.mikephil.charting_v1_0.b.h;
import com.github.mikephil.charting_v1_0.components.YAxis;

/**
 * Sleep history axis labels: whole numbers; zero and below get no label.
 */
public class SleepYAxisFormatter implements h {

    @Override
    public String a(float value, YAxis axis) {
        if (value <= 0) {
            return "";
        }
        return String.format("%.0f", value);
    }
}
