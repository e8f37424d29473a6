/*
 * Formats y-axis step counts, switching to thousands with a K suffix from 10000 upward. For
 * example, 15000 becomes 15K, while 9999 and any smaller value print whole as 9999.
 */
package gz.calrovia.weidong.ui.view.chart.formatter;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

/**
 * y轴坐标格式化类
 */
public class PedometerChatYAxisFormatter implements YAxisValueFormatter {

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        String text = value >= 10000
                ? String.format("%.0fK", value/1000f)
                : String.format("%.0f", value);
        return text;
    }
}
